// Stand-in for Rong IM's MessageContent: the body of a chat message; encode() gives the bytes that are shown.
package io.rong.imlib.model;

public abstract class MessageContent {

    public abstract byte[] encode();
}
