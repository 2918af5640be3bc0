// Stand-in for the app's back end, a server that commands devices and can't be had here.
// On 127.0.0.1 it serves the media list (GET /media from media.json), logs every POST (reports and
// contact messages), and runs a socket.io server that pairs a device on `register`. Lines typed on
// standard input are sent to every paired device:
//   play N    the media whose MediaNo is N        update    the media list changed
//   stop      stop the device's players           sync      ask the device for its status
const crypto = require('crypto');
const fs = require('fs');
const http = require('http');
const path = require('path');
const readline = require('readline');
const { Server } = require('socket.io');

const port = Number(process.env.PORT || 8080);
const mediaFile = path.join(__dirname, 'media.json');
let nextDeviceNo = 1001;

const server = http.createServer((req, res) => {
  if (req.method === 'POST') {
    let body = '';
    req.on('data', (chunk) => { body += chunk; });
    req.on('end', () => {
      console.log(`POST ${req.url}: ${new URLSearchParams(body).toString().replace(/&/g, ' ')}`);
      res.end('ok');
    });
  } else if (req.url === '/media') {
    res.writeHead(200, { 'Content-Type': 'application/json; charset=UTF-8' });
    res.end(fs.readFileSync(mediaFile));
  } else if (req.url === '/terms') {
    res.writeHead(200, { 'Content-Type': 'text/plain; charset=UTF-8' });
    res.end('Terms of use of the test back end: use it on this machine only.\n');
  } else {
    res.writeHead(404);
    res.end();
  }
});

const io = new Server(server);
io.on('connection', (socket) => {
  socket.on('register', (device) => {
    const deviceNo = Number(device.DeviceNo) > 0 ? Number(device.DeviceNo) : nextDeviceNo++;
    const deviceHash = device.DeviceHash || crypto.randomBytes(8).toString('hex');
    console.log(`register: device ${deviceNo} (user ${device.UserID})`);
    socket.join('devices');
    socket.emit('paired', { DeviceNo: String(deviceNo), DeviceHash: deviceHash });
  });
  socket.on('status', (status) => console.log(`status: ${JSON.stringify(status)}`));
});

readline.createInterface({ input: process.stdin }).on('line', (line) => {
  const [word, arg] = line.trim().split(/\s+/);
  if (word === 'play') {
    const media = JSON.parse(fs.readFileSync(mediaFile, 'utf8')).find((item) => item.MediaNo === arg);
    if (!media) {
      console.log(`no media ${arg}`);
      return;
    }
    io.to('devices').emit('play', media);
  } else if (word === 'update') {
    io.to('devices').emit('update');
  } else if (word === 'stop' || word === 'sync') {
    io.to('devices').emit('command', { Command: word });
  } else if (word) {
    console.log('commands: play N, update, stop, sync');
    return;
  }
  console.log(`sent ${line.trim()}`);
});

server.listen(port, '127.0.0.1', () => console.log(`back end on http://127.0.0.1:${port}`));
