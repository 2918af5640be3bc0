package com.messaging.client.core;

/**
 * Stand-in for the event class of an outside messaging library that no registry serves. The app
 * creates one per remote command and calls none of its members.
 */
public class Event {
}
