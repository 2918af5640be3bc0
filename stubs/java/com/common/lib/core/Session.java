package com.common.lib.core;

/**
 * Stand-in for the session class of an outside library that no registry serves. The app creates one
 * per back-end connection and calls none of its members.
 */
public class Session {
}
