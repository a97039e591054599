/*
 * Sends one request at a time over a blocking TCP socket and saves the reply to a temp file. call
 * opens or reuses the channel through connectToServer. request then writes a frame with
 * handleWrite and, only if that succeeds, reads the reply frame with handleRead. Each frame holds
 * an 8-byte total length that counts the header itself, a 4-byte code, then a serialized parameter
 * map or a file payload. The synchronized calling flag is shared with abort(). Clearing it from
 * another thread stops the connect, write and read loops at their next check, and closing the
 * channel unblocks a pending read.
 */
package com.cn21.ecloud.cloudbackup.api.p2p.transation.client;

import com.cn21.ecloud.cloudbackup.api.p2p.P2pUtils;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pRequest;
import com.cn21.ecloud.cloudbackup.api.p2p.transation.P2pTransationConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Map;

import me.allenz.androidapplog.Logger;
import me.allenz.androidapplog.LoggerFactory;

public class P2pClient implements Serializable {

    private static final Logger LOGGER = LoggerFactory
            .getLogger();


    /**
     * Limit for refused connections: with 2-second pauses, an unreachable port gets 11 attempts
     * over about 20 seconds before connectToServer gives up.
     */
    private static final int MAX_CONNECT_ATTEMP = 10;

    private ClientCallback handler;

    /**
     * Guarded by this object's lock; true only while call runs, and each of the three loops in
     * this class checks it.
     */
    private boolean calling = false;

    private P2pRequest lastRequest = null;

    /**
     * Kept open between calls so later requests reuse one connection; it is reopened when null or
     * closed, for example after an error path has closed it.
     */
    private SocketChannel channel = null;

    public P2pClient(ClientCallback handler) {
        super();
        if (handler == null) {
            throw (new IllegalArgumentException("Handler can NOT be null"));

        }
        this.handler = handler;
    }

    /**
     * Returns false when no connection is made, when the write fails or is skipped for a wait
     * request, or when the read fails. Returns true once handleRead has reported through
     * onResponsed.
     */
    public boolean call(P2pRequest req, String ip) {
        boolean ret = false;

        // Must be set before connecting, because connectToServer only loops while this flag is
        // true.
        setCalling(true);
        this.lastRequest = req;

        if (channel == null || !channel.isOpen()) {

            channel = this.connectToServer(ip,
                    P2pTransationConstants.SERVER_PORT);

        }

        if (channel != null) {

            ret = request(req, channel);
            setCalling(false);

        } else {

            // set calling as false
            setCalling(false);
        }

        return ret;
    }

    public synchronized void setCalling(boolean calling) {
        this.calling = calling;
    }

    private synchronized boolean getCalling() {
        return this.calling;
    }

    private boolean request(P2pRequest request, SocketChannel channel) {

        LOGGER.debug("send request:%s", request);
        this.handler.onRequest(request);
        // The && short-circuits, so no reply is awaited after a failed or skipped write.
        return (this.handleWrite(channel, request) && this.handleRead(request,
                channel));
    }

    /**
     * Returns a connected channel or null. A refused connection (ConnectException) is retried; any
     * other IOException reports onConnectionError and gives up at once.
     */
    private SocketChannel connectToServer(String ip, int port) {
        // connected
        boolean connected = false;
        SocketChannel channel = null;

        SocketChannel socketChannel = null;
        int retry = 0;

        // If abort() clears the flag between attempts, the loop ends and null is returned.
        while (getCalling()) {

            try {
                socketChannel = SocketChannel.open();
                connected = socketChannel.connect(new InetSocketAddress(ip,
                        port));

            } catch (ConnectException ce) {
                // server offline
                try {
                    socketChannel.close();
                } catch (IOException e1) {
                    LOGGER.error(e1);
                }
                // retry counts earlier failures, so the eleventh refusal returns null without
                // sleeping again.
                if (retry >= MAX_CONNECT_ATTEMP) {
                    return (channel);
                }
                retry++;
                LOGGER.error("Connection failed, maybe server port is not opened, try again in 2 seconds");
                try {
                    // If this sleep is interrupted, control falls through to the break below and
                    // null is returned.
                    Thread.sleep(2000);
                    continue;
                } catch (InterruptedException e1) {
                }
            } catch (IOException e) {
                if (socketChannel != null) {
                    // not connected
                    handler.onConnectionError();
                    if (socketChannel != null) {

                        try {
                            socketChannel.close();
                        } catch (IOException e1) {
                            LOGGER.error(e1);
                        }
                    }
                }
                LOGGER.error(e);
            }

            // Reached after a successful connect or a non-refusal error, so the loop makes only
            // one pass in those cases.
            break;
        }

        // A blocking connect returns true or throws, so connected is false only after an
        // exception.
        if (connected) {// ok

            channel = socketChannel;
        }
        return (channel);
    }

    /**
     * Builds and sends one frame. Returns false without sending for code -4, and false after a
     * serialization or socket error; a socket error also closes the channel.
     */
    private boolean handleWrite(SocketChannel channel, P2pRequest p2pRequest) {
        LOGGER.verbose("Writing");

        boolean ret = true;
        // here we should handle the p2prequest exchange
        // send command of query in terms of first command
        // first let's serialize the request immediately
        if (p2pRequest == null) {
            throw (new IllegalArgumentException("Request can NOT be null"));

        }
        handler.onProgressUpdate(p2pRequest, null, 0);

        int code = 0;
        // a wait request is never sent
        if ((code = p2pRequest.code) == -4) {

            ret = false;

        } else {

            Map<String, String> parms = p2pRequest.parms;
            long length = 0;
            // serialize
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(baos);

                // Length starts at the 12-byte header and grows by the serialized map size, e.g. a
                // 100-byte map gives 112. With null parms only the header is counted and sent.
                length = P2pTransationConstants.COMMAND_OVERHEAD;
                if (parms != null) {

                    oos.writeObject(parms);
                    oos.flush();

                    length += baos.size();

                }
            } catch (IOException e1) {
                LOGGER.error(e1);
                this.handler.onLocalError();
                ret = false;

                return (ret);

            }

            LOGGER.verbose("Length = " + length + " code = " + code);

            // build Dycom
            ByteBuffer header = ByteBuffer.allocate((int) length);
            header.clear();

            // The long comes first, then the int, matching the order in which handleRead takes its
            // 12 header bytes.
            header.putLong(length);
            header.putInt(code);

            if (parms != null) {

                header.put(baos.toByteArray());
            }
            header.flip();

            // write to channel
            try {
                // write and wait the write to complete
                int written = 0;
                LOGGER.verbose("Start writting");
                // Loops because one write may send only part of the buffer; abort() can end it
                // early by clearing the flag.
                while (header.hasRemaining() && getCalling()) {
                    written += channel.write(header);

                }
                LOGGER.verbose("End writting, %d bytes wrote", written);

            } catch (IOException e) {
                ret = false;

                LOGGER.error(e);
                handler.onConnectionError();
                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e1) {
                        LOGGER.error(e1);
                    }
                }
                return (ret);
            }

            // release resources

            try {
                // oos is non-null here, because a failure in its constructor returns early.
                baos.close();

                oos.close();
            } catch (IOException e) {
                LOGGER.error(e);
            }
        }
        return (ret);
    }

    /**
     * Reads one reply frame, streams its payload to a new temp file under CACHE_PATH, then reports
     * the code and file through onResponsed. Returns false after a socket error, an early end of
     * stream or a file error, and true otherwise, including when the frame has no payload.
     */
    private boolean handleRead(P2pRequest request, SocketChannel channel) {

        LOGGER.verbose("Reading...");

        // Progress runs from 10 here to 100 when all bytes of the reply have arrived.
        handler.onProgressUpdate(request, null, 10);

        ByteBuffer readBuffer = ByteBuffer.allocate(P2pTransationConstants.BUFFER_SIZE);
        readBuffer.clear();

        // build Dycom from buf
        long totalBytes = Long.MAX_VALUE;
        // Both keep these defaults until the header is parsed; if the loop ends sooner,
        // onResponsed gets code -1 and a null file.
        int code = -1;

        int read = 0;
        long totalRead = 0;

        // read length buffer first
        boolean protocol = false;
        // The file is opened only after a header announcing a payload has arrived.
        String tmpFile = P2pTransationConstants.CACHE_PATH+ System.currentTimeMillis()
                + ".tmp";
        File tmpFileFolder = new File(P2pTransationConstants.CACHE_PATH);

        FileOutputStream tmpFos = null;

        // true if tmp file closed
        boolean tmpFileClosed = true;

        // Each pass appends one read to readBuffer; the buffer is not flipped before the header is
        // parsed, so short reads add up until 12 bytes are present.
        while (getCalling()) {

            // read
            try {
                read = channel.read(readBuffer);

            } catch (IOException e1) {
                LOGGER.error(e1);
                handler.onConnectionError();

                if (channel != null) {
                    try {
                        channel.close();
                    } catch (IOException e) {
                        LOGGER.error(e);

                    }
                }

                return (false);
            }

            if (read > 0) {
                totalRead += read;
                LOGGER.verbose("Read " + read
                        + " bytes from channel. total bytes received is "
                        + totalRead);
            } else {

                // End of stream before the frame is complete: the partial temp file is closed and
                // no response is reported.
                if (read == -1) {

                    LOGGER.verbose("Channel closed prematurely");
                    handler.onConnectionError();
                    try {
                        channel.close();
                        if (tmpFos != null) {
                            tmpFos.flush();
                            tmpFos.close();
                        }

                    } catch (IOException e) {
                        LOGGER.error(e);
                    }

                    return (false);
                } else if (read == 0) {
                    LOGGER.verbose("Read 0 bytes");
                    continue;
                }

                continue;
            }

            // wait for Dycom which totals 12 bytes
            if (totalRead < P2pTransationConstants.COMMAND_OVERHEAD) {
                LOGGER.verbose("Reading the envelop");
                continue;
            } else if (totalRead >= P2pTransationConstants.COMMAND_OVERHEAD && !protocol) {

                LOGGER.verbose("Envelop is ready");
                protocol = true;
                // deserialize
                readBuffer.flip();
                totalBytes = readBuffer.getLong();
                code = readBuffer.getInt();
                LOGGER.verbose("Total byte = " + totalBytes
                        + " response code = " + code);

                // the remaining is data or Dysma

                // compact
                readBuffer.compact();

            }

            // totalRead includes the header bytes, as does the sender's length; e.g. totalBytes
            // 1000 and totalRead 500 give 10 + 90*500/1000 = 55.
            if (totalBytes != 0) {
                // notify update progress
                handler.onProgressUpdate(request, code,
                        (int) (10 + 90 * totalRead / totalBytes));

            }

            // A length of 12 or less means no payload, so the loop ends with no file and
            // onResponsed gets a null file.
            if (totalBytes <= P2pTransationConstants.COMMAND_OVERHEAD) { // bad

                break;
            }

            // if the temp file has not been created, try to create
            if (tmpFileClosed) {
                // create new
                if (!tmpFileFolder.exists()) {

                    // If the folder cannot be made, onLocalError fires, and the break still leads
                    // to onResponsed with the code and a null file.
                    if (!tmpFileFolder.mkdirs()) {
                        // failed to get folder
                        LOGGER.verbose("Could not find local tmp folder");
                        handler.onLocalError();

                        break;
                    }
                }

                try {
                    LOGGER.verbose("Creating new tmp file " + tmpFile);
                    tmpFos = new FileOutputStream(tmpFile);
                } catch (IOException e) {
                    LOGGER.error(e);
                    handler.onLocalError();

                    return (false);
                }

                // The flag makes the temp file get created once per reply.
                tmpFileClosed = false;
            }

            // started reading payload now
            if (totalRead < totalBytes) {

                // if buffer is full, write to tmp file
                if (!readBuffer.hasRemaining()) {

                    LOGGER.verbose("Buffer is full. Compacting");

                    try {

                        LOGGER.verbose("Buffer is full. Compacting");
                        // The whole 8 KB array is written because compact and clear keep payload
                        // bytes starting at index 0, so a full buffer holds exactly 8192 of them;
                        // clear then lets reads refill from index 0.
                        tmpFos.write(readBuffer.array());

                    } catch (IOException e1) {
                        LOGGER.error(e1);
                        try {
                            tmpFos.close();

                        } catch (IOException e) {
                            LOGGER.error(e);
                        }

                        handler.onLocalError();
                        return (false);

                    }

                    readBuffer.clear();

                }

            } else {
                // bytes already read
                LOGGER.verbose("All bytes received");
                // flip limits the final write to the payload bytes read since the last full-buffer
                // flush.
                readBuffer.flip();

                if (P2pUtils.writeBufRemaining2OuputStream(readBuffer, tmpFos)) {

                } else {
                    LOGGER.verbose("Error writing buffer data to tmp file");
                    handler.onLocalError();
                    return (false);
                }
                // sync to file system and release handle
                break;

            }
        }

        // Any loop exit that did not return, including one caused by abort() clearing the flag,
        // reaches here and reports true.
        if (tmpFos != null) {

            try {
                tmpFos.flush();

                // close
                tmpFos.close();

            } catch (IOException e) {
                LOGGER.error(e);
            }

            File f = new File(tmpFile);
            this.handler.onResponsed(request, code, f);
        } else {
            this.handler.onResponsed(request, code, null);

        }
        return true;
    }

    /**
     * May be called from another thread. Clearing the flag stops the loops at their next check.
     * Closing the channel makes a blocked read throw, so handleRead reports onConnectionError and
     * returns false.
     */
    public void abort() {
        LOGGER.verbose("Closing client channel...");

        setCalling(false);

        try {
            if (channel != null && channel.isOpen()) {
                channel.close();
            }
        } catch (Exception e) {

        }

        LOGGER.verbose("Connection closed");
    }

}
