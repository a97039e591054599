/*
 * Runs a single-client request/response server over blocking NIO channels. poll binds the
 * listening socket, accepts one connection, then alternates handleRead and handleWrite until the
 * polling flag is cleared. handleRead assembles one frame, made of an 8-byte long total length, a
 * 4-byte int code and serialized parameter bytes, and stores it in lastRequest. handleWrite asks
 * the ServerCallback for a response to that request and streams its header and attachment back
 * through the same buffer. The synchronized polling flag is the stop signal; abort clears it and
 * closes both channels, and is called on read failures and in poll's finally.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.transation.server;

import com.cn21.ecloud.cloudbackup.api.p2p.P2pUtils;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pResponse;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pTransationConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2pServer {
    private static final Logger LOGGER = LoggerFactory.getLogger();

    /**
     * 监听来自客户端的连接
     */
    private ServerSocketChannel listenChannel;
    /**
     * 向客户端写入/读取数据
     */
    private SocketChannel clientChannel;
    /**
     * Shared by handleRead and handleWrite and allocated only in poll, so neither may run before
     * poll has bound the port.
     */
    private ByteBuffer buffer;

    /**
     * 处理服务到达事件回调函数
     */
    private ServerCallback handler;

    /* 开启服务开始监听*/
    private boolean polling = false;

    /**
     * 客户端最后一次请求
     */
    private P2pRequest lastRequest;

    /**
     * 创建对象。
     * <p>
     * 其中，{@code handler}用于处理请求的回调函数。
     *
     * @param handler
     */
    public P2pServer(ServerCallback handler) {
        // Handler不可为空
        if (handler == null) {
            // Rejected up front because every read, write and error path calls the handler without
            // a null check.
            throw new IllegalArgumentException("Handler can NOT be null");
        }
        this.handler = handler;
    }

    /**
     * 设置监听标志，置为false时接收循环将终止
     *
     * @param isPolling
     */
    public synchronized void setPolling(boolean isPolling) {
        // Synchronized so another thread can stop the loops, but the flag is only checked between
        // blocking reads and writes, so a blocked call keeps waiting until the channel delivers
        // data or is closed.
        this.polling = isPolling;
    }

    public synchronized boolean getPolling() {
        return polling;
    }

    /**
     * Returns the bound channel, or null if opening or binding threw; a half-opened channel is
     * closed first so the failed attempt leaves no socket open.
     */
    private ServerSocketChannel startListenPort(String localAddress, int port) {
        ServerSocketChannel channel = null;
        try {
            channel = ServerSocketChannel.open();

            // 绑定端口
            channel.socket().bind(new InetSocketAddress(localAddress, port));
        } catch (IOException e) {
            LOGGER.error(e, "Can not bind port %d，start server failed", port);
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                    // closing an unbound channel
                }
            }
            channel = null;
        }
        return channel;
    }

    /**
     * 开始接收来自客户端的请求
     *
     * @param localAddress 本地IP地址(null / 0.0.0.0 代表所有地址)
     * @param port         端口
     */
    public void poll(String localAddress, int port) {
        try {
            LOGGER.verbose("Binding socket");
            // A null result means bind failed; the handler is told and poll returns, and the
            // finally block still runs abort.
            listenChannel = startListenPort(localAddress, port);
            if (listenChannel == null) {
                // listen channel is null, notify error, stop polling
                handler.onConnectionError();
                setPolling(false);
                return;
            }

            // A fresh buffer for each poll call; its capacity bounds how much of a request or
            // attachment is moved per read or write.
            buffer = ByteBuffer.allocate(P2pTransationConstants.BUFFER_SIZE);

            // Begin listening
            setPolling(true);
            LOGGER.verbose("listening...");

            // 等待连接
            clientChannel = listenChannel.accept();

            // accept blocks until the first client connects; only that client is served, and no
            // further connections are accepted.
            LOGGER.verbose("Connection from %s accepted", clientChannel.socket()
                    .getRemoteSocketAddress());

            // Each pass reads one complete request and, only if it parsed, writes one reply; a
            // false read (zero bytes, bad parameters or closed channel) just loops, so the loop
            // ends only when the flag is cleared.
            while (getPolling()) {
                // read first
                if (handleRead()) {
                    // read success, continue handle write
                    handleWrite();
                } else {
                    // read failed
                    continue;
                }
            }
        } catch (IOException e) {
            // Covers failures of accept itself; the finally block then closes whatever was opened.
            LOGGER.error(e);
        } finally {
            // stop polling finally
            abort();
        }
    }

    /**
     * 读取请求并解析,发布事件
     *
     * @return true if read success
     */
    private boolean handleRead() {
        // Cleared first so a failed read can never leave the previous request for handleWrite to
        // answer.
        lastRequest = null;
        // The declared length covers the header bytes too, since it is compared with
        // totalReadMessageLength, which counts everything read, header included.
        long totalLength = 0; // in Bytes
        int code = 0;
        long totalReadMessageLength = 0;
        boolean commandRead = false; //命令行标志
        // 参数长度不定，则可以利用java自带类实现读取
        ByteArrayOutputStream requestParmStream = new ByteArrayOutputStream();

        /*
         * 指针归位
         */
        buffer.clear();

        int readCount;

        // 开始循环读buffer
        while (getPolling()) {
            LOGGER.verbose("Reading...");
            try {
                // The buffer stays in write mode between reads, so header bytes from several short
                // reads accumulate at its front.
                readCount = clientChannel.read(buffer);
            } catch (IOException e) {
                LOGGER.error(e, "Read error");
                abort();
                return false;
            }

            // -1 means the client closed its side; bytes already received mark a broken request,
            // none mark a normal disconnect.
            if (readCount == -1) {
                if (totalReadMessageLength != 0) {
                    // Partial request was read, notify connection error
                    handler.onConnectionError();
                    LOGGER.error("Channel closed prematurely.");
                } else {
                    // Nothing was read, so stop polling and exit
                    LOGGER.error("Channel closed by client.");
                }

                abort();
                return false;
            }

            // Trigger read stream
            if (readCount > 0) {
                totalReadMessageLength += readCount;
                LOGGER.verbose("Total bytes read is: %d", totalReadMessageLength);

                // Until the whole header has arrived the position is left alone so the next read
                // appends to it.
                if (totalReadMessageLength < P2pTransationConstants.COMMAND_OVERHEAD) {
                    LOGGER.verbose("Reading packet header...");
                    // Do nothing
                } else if (!commandRead && totalReadMessageLength >= P2pTransationConstants.COMMAND_OVERHEAD) {
                    LOGGER.verbose("Packet header is read");
                    // Flip, consume the long and the int, then compact; for example, a first read
                    // of 20 bytes leaves 8 parameter bytes moved to index 0 and the position at 8,
                    // ready for more reads.
                    buffer.flip();

                    /*
                     * 解析请求
                     */
                    totalLength = buffer.getLong();
                    code = buffer.getInt();
                    LOGGER.verbose("Code = %d, TotalLength = %d", code, totalLength);

                    /**
                     * Discards the bytes between the position and the limit,
                     * copies them into the start of the buffer
                     */
                    buffer.compact();
                    commandRead = true;
                }

                // Also skipped when the header has already been parsed on an earlier pass, so it
                // is parsed only once per request.
                if (!commandRead) {
                    continue;
                }

                // An exact match means a complete frame; for example, a declared length of 112 is
                // reached after the 12 header bytes plus 100 parameter bytes.
                if (totalReadMessageLength == totalLength) {
                    LOGGER.verbose("All bytes read");
                    buffer.flip();
                    P2pUtils.writeBufRemaining2OuputStream(buffer, requestParmStream);

                    try {
                        LOGGER.verbose("Extracting parms");
                        // The parameter bytes are deserialized as one Map object; a request with
                        // no parameter bytes gets null parms.
                        Map<String, String> parms = requestParmStream.size() > 0 ? (Map<String, String>) new P2pUtils.PeerObjectInputStream(
                                new ByteArrayInputStream(requestParmStream.toByteArray())).readObject()
                                : null;

                        lastRequest = new P2pRequest(code, parms);

                        // Post this message
                        handler.onProgressUpdate(lastRequest, null, 0);
                        return true;
                    } catch (Exception e) {
                        LOGGER.error(e);
                        lastRequest = null;
                        // Bad parameter data counts as a local error and false skips the reply,
                        // leaving the connection open for the next request.
                        handler.onLocalError();
                        return false;
                    }
                } else if (totalReadMessageLength < totalLength) {
                    // Partial parameters are drained into the stream and the buffer cleared, so
                    // each later read starts again at index 0.
                    LOGGER.verbose("Reading params...");
                    buffer.flip();
                    P2pUtils.writeBufRemaining2OuputStream(buffer, requestParmStream);
                    buffer.clear();

                    continue;
                } else {
                    //totalReadMessageLength > totalLength
                    LOGGER.error("Read %d bytes, which is longer than declared total length %d, data might be broken",
                            totalReadMessageLength, totalLength);
                    // More bytes than declared means the framing is lost, so the whole connection
                    // is torn down rather than guessing where the next request starts.
                    abort();

                    return false;
                }
            } else {
                // read byte numbers is zero
                if (totalLength > 0 && totalReadMessageLength < totalLength) {
                    LOGGER.verbose("Read 0 bytes, continue reading...");
                    continue;
                }

                return false;
            }

        }

        //this server is stop to run
        return false;
    }

    /**
     * Stop polling thread and close socket.
     */
    public void abort() {
        // The null and isOpen checks make repeat calls harmless, which matters because handleRead
        // may abort and poll's finally then calls abort again.
        LOGGER.verbose("Closing listen channel and client channel...");

        // Kill polling thread
        setPolling(false);
        try {
            if (listenChannel != null && listenChannel.isOpen()) {
                listenChannel.close();
            }
            if (clientChannel != null && clientChannel.isOpen()) {
                clientChannel.close();
            }
        } catch (Exception e) {
            // IOException may occur
        }

        LOGGER.verbose("Connection closed");
    }

    /**
     * handle write response to client
     */
    private void handleWrite() {
        LOGGER.verbose("Writing...");
        P2pResponse response = null;
        // Without a request there is nothing to ask the handler, so a header-only reply with code
        // -3 is sent instead.
        if (lastRequest != null) {
            response = handler.onRequested(lastRequest.code, lastRequest.parms);
        } else {
            LOGGER.verbose("Last lastRequest is null, can't determine what to write");
            // send a response
            response = new P2pResponse(P2pTransationConstants.COMMAND_OVERHEAD, -3, null);
        }

        LOGGER.verbose("reponse code:%d", response.code);

        // The header is only staged here; nothing reaches the client until a flush below flips the
        // buffer.
        buffer.clear();
        buffer.putLong(response.length);
        buffer.putInt(response.code);

        // get index from which bytes to read
        long totalWrited = P2pTransationConstants.COMMAND_OVERHEAD;
        int writeCount = 0;
        // Fills the buffer from the attachment, flushes whenever it is full and flushes the
        // remainder at end of attachment; progress sent before each full flush is
        // totalWrited*100/length, so 500 of 1000 bytes reports 50.
        while (getPolling()) {
            // read the attachment into the buffer and send it to the client
            try {
                // With no attachment only the staged header is flushed, then the loop ends.
                if (response.attachment == null) {
                    LOGGER.verbose("Attachment is null");

                    /**
                     * Sets the limit to the current position and then sets the
                     * position to zero.
                     */
                    buffer.flip();
                    // One write may send only part of the buffer, so it repeats until everything
                    // is out.
                    while (buffer.hasRemaining()) {
                        writeCount = clientChannel.write(buffer);
                        LOGGER.verbose("Written:%d", writeCount);
                    }

                    LOGGER.verbose("before compact");

                    /**
                     * Discards the bytes between the position and the limit,
                     * copies them into the start of the buffer
                     */
                    buffer.compact();

                    LOGGER.verbose("after compact");

                    break;
                } else {
                    // There is something to wirte
                    if (!buffer.hasRemaining()) {
                        // post progress update message
                        handler.onProgressUpdate(lastRequest, response.code,
                                (int) (totalWrited * 100 / response.length));

                        // A full buffer is sent in full, then compacted back to empty and write
                        // mode so the next chunk starts at index 0.
                        LOGGER.verbose("Buffer is full. compact");
                        buffer.flip();
                        while (buffer.hasRemaining()) {
                            writeCount = clientChannel.write(buffer);
                            LOGGER.verbose("Written:%d", writeCount);
                        }

                        /**
                         * Discards the bytes between the position and the
                         * limit, copies them into the start of the buffer
                         */
                        buffer.compact();
                    }

                    // Sized to the free space so copying the chunk into the buffer can never
                    // overflow it.
                    byte[] temp = new byte[buffer.remaining()];

                    int readCount = response.attachment.read(temp);

                    if (readCount != -1) {
                        // Counts bytes staged in the buffer, not bytes already sent, so the
                        // reported progress can run ahead of the socket.
                        totalWrited += readCount;

                        buffer.put(temp, 0, readCount);
                    } else {
                        LOGGER.verbose("End of the Attachment reached.");
                        // end of attachment, clear buffer
                        buffer.flip();
                        while (buffer.hasRemaining()) {
                            writeCount = clientChannel.write(buffer);
                            LOGGER.verbose("Written:%d", writeCount);
                        }

                        buffer.compact();

                        break;
                    }
                }
            } catch (IOException e) {
                LOGGER.error(e);
                // Only the client channel is closed here; the flag stays set, so poll's next
                // handleRead gets a ClosedChannelException and aborts there.
                handler.onConnectionError();

                if (clientChannel != null) {
                    try {
                        clientChannel.close();
                    } catch (IOException e1) {
                        LOGGER.error(e1);
                    }
                }

                break;
            }
        }

        LOGGER.verbose("before onProgressUpdate");
        // The 100% update and onResponsed are posted even after a write error or an early stop, so
        // the handler sees completion for every reply attempt.
        handler.onProgressUpdate(lastRequest, response.code, 100);
        LOGGER.verbose("after onProgressUpdate");
        // post onResponsed message
        handler.onResponsed(lastRequest, response);
        LOGGER.verbose("after onResponsed");
    }
}
