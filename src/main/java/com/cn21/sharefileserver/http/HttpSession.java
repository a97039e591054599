/*
 * Serves one accepted client socket as a small HTTP/1.0 file-sharing session. run calls
 * decodeHeader to fill three Properties maps: the request method and decoded path, the query
 * parameters, and the headers with lower-cased names. It then either runs a numbered "command"
 * header after client, cloud-identity and signature checks, or, with no command, stores a POST
 * body as an uploaded file or serves the file named by the filefullpath query parameter. Every
 * reply goes out through sendResponse2, which closes the socket's output stream, so each session
 * answers at most one request. The static MIME table and the GMT date format are shared by all
 * sessions.
 */
package com.cn21.sharefileserver.http;

import com.cn21.sharefileserver.ShareContext;
import com.cn21.sharefileserver.bean.FileResponseData;
import com.cn21.sharefileserver.bean.ResponseInfo;
import com.cn21.sharefileserver.manager.FileManager;
import com.cn21.sharefileserver.util.ShareUtil;
import com.cn21.sharefileserver.util.Settings2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * One instance per accepted socket, run once on its own thread; the instance holds no request
 * state beyond the socket.
 */
public class HttpSession implements Runnable {
	
	/**
	 * Owned by this session: sendResponse2 closes its output stream and run's finally block closes
	 * the socket itself.
	 */
	protected Socket socket = null;
	/**
	 * Maps a lower-case file extension without the dot to its MIME type, for example "mp3" to
	 * "audio/mpeg"; serveFile falls back to application/octet-stream when there is no match.
	 */
	private static Hashtable mimeTypes = new Hashtable();
	/**
	 * Appended to the upload target path while the body is being written; run renames the finished
	 * file to the final name.
	 */
	private final String tempSuffix = ".tmp";
	
	static 
	{   
		// Tabs and spaces are both default StringTokenizer delimiters, so the string splits into
		// alternating extension and type tokens, such as "css" then "text/css".
		StringTokenizer st = new StringTokenizer(
			"css\t\ttext/css "+
			"js\t\t\ttext/javascript "+
			"htm\t\ttext/html "+
			"html\t\ttext/html "+
			"txt\t\ttext/plain "+
			"asc\t\ttext/plain "+
			"gif\t\timage/gif "+
			"jpg\t\timage/jpeg "+
			"jpeg\t\timage/jpeg "+
			"png\t\timage/png "+
			"mp3\t\taudio/mpeg "+
			"m3u\t\taudio/mpeg-url " +
			"mp4\t\tvideo/mp4 "+
			"pdf\t\tapplication/pdf "+
			"doc\t\tapplication/msword "+
			"ogg\t\tapplication/x-ogg "+
			"zip\t\tapplication/octet-stream "+
			"exe\t\tapplication/octet-stream "+
			"class\t\tapplication/octet-stream " );
		// Takes tokens two at a time, which relies on the table above holding an even number of
		// tokens.
		while (st.hasMoreTokens())
			mimeTypes.put(st.nextToken(), st.nextToken());
	}

	private static SimpleDateFormat dateFormat;
	
	static {
		// HTTP date layout such as "Mon, 3 Jun 2024 10:00:00 GMT"; Locale.US keeps the day and
		// month names in English whatever the device locale is.
		dateFormat = new SimpleDateFormat("E, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	public HttpSession(Socket s)
	{
		socket = s;
	}
	
	/**
	 * Result code -1 with no message or content; the command handlers use it when a required
	 * header is missing.
	 */
	private ResponseInfo createFailureInfo () {
		return new ResponseInfo(-1, null, null);
	}
	
	/**
	 * Sends a plain-text message as a HTTP response and
	 * throws InterruptedException to stop further request processing.
	 */
	private void sendError( String status, String msg ) throws InterruptedException{
		// Throwing after the write lets a caller deep inside parsing (decodePercent) or in run's
		// checks abort the whole request; run's catch blocks receive the exception.
		sendResponse2( status, "text/plain; charset=utf-8", null, new ByteArrayInputStream(msg.getBytes()));
		throw new InterruptedException();
	}
	
	/**
	 * Reads the raw socket stream one byte at a time with no buffering, so after it returns, the
	 * request body (for example an upload) is still unread in the returned stream for
	 * saveUploadedFile. It returns null when the stream ends inside the request line; pre then
	 * holds no method and run answers 500.
	 */
	private InputStream decodeHeader(InputStream is, Properties pre, Properties parms, Properties headers) throws IOException, InterruptedException {
		boolean isRead = false;
		boolean foundCR = false;
		
		int c;
		int bufferReadLen = 0;
		// Chars are collected in 2048-char chunks and flushed into strBuffer whenever the chunk
		// fills, so the request line has no fixed length limit.
		char[] buffer = new char[2048];
		StringBuffer strBuffer = new StringBuffer();
		
		// Read the request line up to CRLF
		while (!isRead) {	
			c = is.read();
			if (c == -1) {
				is = null;
				return is;
			}
			
			// The line ends only on CR followed by LF. A CR followed by anything else is stored as
			// a literal '\r' and then that char; a bare LF is stored like any other char.
			if (foundCR) {
				if (c == '\n') {
					isRead = true;
				} else {
					if (bufferReadLen == buffer.length) {
						strBuffer.append(buffer);
						bufferReadLen = 0;
					}
					buffer[bufferReadLen++] = '\r';
					
					if (bufferReadLen == buffer.length) {
						strBuffer.append(buffer);
						bufferReadLen = 0;			            	
					}
					buffer[bufferReadLen++] = (char)c;
					foundCR = false;
				}
			} else if (c == '\r') {
				foundCR = true;
			} else {
				if (bufferReadLen == buffer.length) {
					strBuffer.append(buffer);
					bufferReadLen = 0;
				}
				buffer[bufferReadLen++] = (char)c;
			}
		}
		// Joins the flushed chunks with the partly filled last chunk.
		String inLine = new String(strBuffer.append(buffer, 0, bufferReadLen));

		if (inLine == null)	{
			ShareUtil.logDebug("....decodeHeader....... line == null");
			throw new IOException("http request is null");
		}

		// 将请求行转换切割，用于分解GET字符串
		int space = inLine.indexOf( ' ' );
		// Example: "GET /a%20b?filefullpath=/x HTTP/1.1" gives method "GET"; a line with no space
		// at all is rejected.
		if ( space == -1 ) {
			ShareUtil.logDebug("....decodeHeader....... space == -1");
			throw new IOException("http request is param is error");
		}
		
		String method = inLine.substring( 0, space );
		if (method == null) {
			ShareUtil.logDebug("....decodeHeader....... method == null");
			throw new IOException("http request method is error");
		}
		
		pre.put("method", method);
		
		// The second space ends the URI, so a request line with no protocol part, such as "GET
		// /x", is rejected here.
		int start = space + 1;
		space = inLine.indexOf( ' ', start );
		if ( space == -1 ) {
			ShareUtil.logDebug("....decodeHeader....... space == -1");
			throw new IOException("Bad request line");
		}
		
		String uri = inLine.substring( start, space );
		// The query part goes to parseParams, which decodes with URLDecoder, and the path goes
		// through decodePercent; in the example above, uri becomes "/a b" and filefullpath becomes
		// "/x".
		int queryIndex = uri.indexOf( '?' );
		
		if ( queryIndex >= 0 ) {
			parseParams(uri.substring(queryIndex+1).trim(), parms);
			uri = decodePercent(uri.substring( 0, queryIndex ));
		}
		else {
			uri = decodePercent( uri );
		}		
		pre.put("uri", uri);

		// Parse the header lines; a line starting with white space continues the previous one.
		// Header names are lower-cased and values URL-decoded.
		char[] lineChars = new char[10];
		int n;
		// The request-line loop already consumed its CRLF, so a CR or LF here starts the blank
		// line that ends the headers, and a second line-end byte confirms it and returns at once.
		// A lone line-end byte is kept as the first char of the next line (n = 1) and is later
		// removed by trim.
		int first = is.read();
		if (first != '\r' && first != '\n') {
			c = first;
			n = 0;
		} else {
			c = is.read();
			if ( (c=='\r') || (c=='\n') ) { 
				return is;
			}
			lineChars[0] = (char)first;
			n = 1;
		}
		
		// c holds the first char of the current header line, carried over from the previous line's
		// look-ahead; a CR, LF or end of stream ends the header section.
		while (c != '\n' && c != '\r' && c >= 0) {
			int keyEnd = -1;
			// Only a line that starts with a visible char can define a key; a line starting with
			// white space cannot set keyEnd.
			boolean inKey = c > ' ';
			int len = n;
			lineChars[len++] = (char)c;
			parseLine:
			while (true) {
				int ch = is.read();
				if (ch < 0) {
					c = -1;
					break;
				}
				switch (ch) {
					// A tab becomes a space and falls through, so both end the key part.
					case '\t':
						ch = ' ';
					case ' ':
						inKey = false;
						break;
					// Reads ahead past CRLF to the first char of the next line, skipping one extra
					// CR. If that char is a space or tab, the line is folded: a space is stored
					// and the same header continues. Otherwise the loop ends and c carries that
					// char to the outer loop.
					case '\n':
					case '\r':
						c = is.read();
						if (ch == '\r' && c == '\n') {
							c = is.read();
							if (c == '\r') {
								c = is.read();
							}
						}
						if (c != '\n' && c != '\r' && c <= ' ') {
							ch = ' ';
							break;
						}
						break parseLine;
					case ':':
						// A colon at position 0 gives no key.
						if (inKey && len > 0) {
							keyEnd = len;
						}
						inKey = false;
						break;
					default:
						break;
				}
				// The limit is checked against the buffer's capacity, which doubles, so growth
				// stops once the capacity reaches 1048576 chars.
				if (lineChars.length >= 1048576) {
					ShareUtil.logDebug("....decodeHeader....... s.length >= DEFAULT_MAX_REQ_HEADER_SIZE");
					throw new IOException("Maximum size of request header (sun.net.httpserver.maxReqHeaderSize) exceeded, 8192.");
				}
				// Doubling from 10 gives 20, 40, 80 and so on; len is always the next free slot,
				// so the copy keeps exactly the chars read so far.
				char[] grownChars = lineChars;
				if (len >= lineChars.length) {
					grownChars = new char[lineChars.length * 2];
					System.arraycopy(lineChars, 0, grownChars, 0, len);
				}
				grownChars[len++] = (char)ch;
				lineChars = grownChars;
			}
			
			// 切断尾部空格
			while (len > 0 && lineChars[len - 1] <= ' ') {
				len--;
			}
			
			String name;
			// A line without a key colon gets a null name. Hashtable rejects null keys, so such a
			// line with a non-empty value throws NullPointerException from headers.put, which
			// run's catch-all answers with 500.
			if (keyEnd <= 0) {
				name = null;
				keyEnd = 0;
			} else {
				name = String.copyValueOf(lineChars, 0, keyEnd);
				// Skips the colon and any white space before the value: "Content-Length:   42"
				// gives the value "42".
				if (keyEnd < len && lineChars[keyEnd] == ':') {
					keyEnd++;
				}
				while (keyEnd < len && lineChars[keyEnd] <= ' ') {
					keyEnd++;
				}
			}
			
			String value;
			if (keyEnd >= len) {
				// An empty value is not stored; see the check below.
				value = new String();
			} else {
				value = String.copyValueOf(lineChars, keyEnd, len - keyEnd);
			}
			
			if (!ShareUtil.isEmpty(name)) {
				// Lower-casing lets run look up "content-length", "command", "clientid" and the
				// rest whatever case the client sends.
				name = name.trim().toLowerCase();
			}
			
			if (!ShareUtil.isEmpty(value)) {
				// Header values are URL-decoded, so clients must percent-encode paths and names
				// sent in headers, and a literal '+' turns into a space. A malformed escape makes
				// URLDecoder throw IllegalArgumentException, which run's catch-all answers with
				// 500.
				value = URLDecoder.decode(value.trim(), "utf-8");
			}
			
			// Headers with empty values are dropped, and the "token" value is masked in the log.
			if (!ShareUtil.isEmpty(value)) {
				headers.put(name, value);
				ShareUtil.logDebug("....header key:" + name + " v:" + ("token".equals(name) ? "***" : value));
			}
			// Only the first header line can start with a char read before the loop.
			n = 0;
		}
		// The stream is now positioned at the first byte of the body.
		return is;
	}

	/**
	 * Writes the request body into a temporary file next to the
	 * given path and returns the path of that temporary file.
	 */
	private String saveUploadedFile(InputStream in,long size, String fileFullPath) {
		
		OutputStream fstream = null;
		ShareUtil.logDebug("writefile fileFullPath:"+fileFullPath);
		// The temp name is the given path plus ".tmp". run passes the target path, with ".<md5>"
		// added when an md5 header is present, so an upload of "/sd/a.txt" with md5 "abc" is
		// written to "/sd/a.txt.abc.tmp".
		File tempFile = new File(fileFullPath+tempSuffix);
			
		// size comes from Content-Length, or Long.MAX_VALUE when that header is missing. With a
		// size of zero or less nothing is written, but the temp path is still returned and run
		// checks whether the file exists.
		if(size > 0){
			
			// Creates the missing parent folders before the empty file; if mkdirs fails, no file
			// is created here.
			if(!tempFile.exists()){
				File tempDir = tempFile.getParentFile();
				boolean isMkdirs = tempDir.exists();
				if (!isMkdirs) {
					isMkdirs = tempDir.mkdirs();
				}
				if(isMkdirs){
					try {
						tempFile.createNewFile();
					} catch (IOException e) {
						ShareUtil.logDebug("writefile IOException:"+e.getMessage());
						e.printStackTrace();
					}
				}
			}
			try {
				byte[] bytes = new byte[2048];
				// Append mode keeps the bytes of an existing temp file with the same name and adds
				// the new body after them.
				fstream = new FileOutputStream(tempFile, true);
				// Counts the declared length down by the number of bytes each read returns, which
				// may be fewer than 2048.
				while (size > 0L) {
					int bytesRead = in.read(bytes);
					fstream.write(bytes, 0, (bytesRead)); 
					size -= bytesRead;
				}
				fstream.flush(); 
				ShareUtil.logDebug("writefile fstream.flush:");
			} catch (Exception e) {
				ShareUtil.logDebug("writefile Error: "+e.getMessage());
				// A null return tells run the write failed, and run then reports result -111.
				return null;
			} finally {
				if (fstream != null) {
					try {
						fstream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			ShareUtil.logDebug("writefile"+fileFullPath+" size < 0:");
		}
					
		return fileFullPath+tempSuffix;
	}
	
	/**
	 * Writes the status line, the headers and the body to the client socket.
	 */
	 private void sendResponse2( String status, String mime, Properties header, InputStream data )
	    {
	        OutputStream pw = null;
	    	try
	        {
	            // Error is not an IOException, so the catch below does not handle it and it
	            // reaches run's catch-all.
	            if ( status == null )
	                throw new Error("sendResponse(): Status can't be null.");

	            pw = this.socket.getOutputStream();
	            
	            StringBuilder sb = new StringBuilder();
	            
	            // Always answers HTTP/1.0 with "Connection: close". Content-Length is sent only
	            // when the caller's header map holds it, so a client without it reads the body
	            // until the socket closes.
	            sb.append("HTTP/1.0 " + status + " \r\n");
	            sb.append("Server: AndroidHTTPServer\r\n");
	            sb.append("Accept-Ranges: bytes\r\n");	            
	            sb.append("Content-Type: " + mime + "\r\n");
	            sb.append("Date: " + dateFormat.format(new Date()) + "\r\n");
	            
	            if ( header != null )
	            {
	                // Extra headers, for example from serveFile, are written in Hashtable
	                // enumeration order, each as "key: value".
	                for (Enumeration<?> e = header.keys(); e.hasMoreElements();)
	                {
	                    String key = (String)e.nextElement();
	                    String value = header.getProperty( key );
	                    sb.append(key + ": "+ value +"\r\n");
	                }
	            }
	            
	            sb.append("Connection: close\r\n");
	            sb.append("\r\n");
	            
	            ShareUtil.logDebug("sendResponse head:" + sb.toString());
	            
	            // The header text is encoded with the platform default charset; file names in
	            // headers are already URL-encoded by serveFile.
	            byte[] buff = sb.toString().getBytes();
	            
	            pw.write(buff, 0, buff.length);
	            pw.flush();
	            ShareUtil.logDebug("sendResponse sendResponse:start.....");
	            if ( data != null )
	            {
	                // The body length is taken once from available(). For a ByteArrayInputStream
	                // that is exactly the number of remaining bytes. Copying stops at that count
	                // or at the first read that returns zero or less.
	                int pending = data.available();
	                byte[] buff2 = new byte[4096];
	                while ( pending > 0 )
	                {
	                	// Reads at most 4096 bytes, or fewer when less is pending: 5000 pending
	                	// gives reads of 4096 and then 904.
	                	int read = data.read( buff2, 0, ( ( pending > 4096 ) ? 4096 : pending ));
	                    if ( read <= 0 )
	                        break;
	                    pw.write( buff2, 0, read );

	                    pending -= read;
	                }
	            }
	            
	            pw.flush();
	            ShareUtil.logDebug("sendResponse sendResponse:end.....");
	        }
	        catch( IOException ioe )
	        {
	            ShareUtil.logDebug("sendResponse IOException:" + ioe);
	        }
	        finally {
	        	ShareUtil.logDebug("sendResponse sendResponse:finally.....");
	        	// Both streams are closed even after a write failure. Closing a socket's output
	        	// stream closes the socket, so no further reply can be written in this session.
	        	if (data != null) {
	        		try {
						data.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
	        	}
	        	if (pw != null) {
	        		try {
						pw.close();
					} catch (IOException e) {
						ShareUtil.logDebug("sendResponse IOException:" + e);
						e.printStackTrace();
					}
	        	}
	        }
	    }

	/**
	 * Parses a query string passed from the client to the
	 * server and builds the <code>Properties</code> object
	 * of key-value pairs.
	 */
	private void parseParams(String paramsText, Properties paramsProper) throws InterruptedException, UnsupportedEncodingException
	{
		// Example: "a=1&b&c=x%2Fy" stores a=1 and c=x/y. A pair without '=' is skipped, keys are
		// trimmed but not decoded, and a repeated key keeps its last value.
		if ( paramsText == null )
			return;

		StringTokenizer st = new StringTokenizer( paramsText, "&" );
		while ( st.hasMoreTokens() )
		{
			String pair = st.nextToken();
			int sep = pair.indexOf( '=' );
			if ( sep >= 0 )
				paramsProper.put( pair.substring( 0, sep ).trim(),
									URLDecoder.decode( pair.substring( sep+1 ), "utf-8" ));
		}
	}
	
	/**
	 * Sends a JSON ResponseInfo that holds only the given result code. Any exception, including
	 * the InterruptedException that sendText declares, is logged and swallowed, so callers simply
	 * return afterwards.
	 */
	private void sendResultInfo(final int code) {
		ResponseInfo resultInfo;
		String json;
		
		try {				
			resultInfo = new ResponseInfo(code);
			ShareUtil.logDebug("....cmd....... responseinfo:" + resultInfo);
			json = (new Gson()).toJson(resultInfo);
			
			sendText(json);
			ShareUtil.logDebug("....cmd....... json:"+json);
		} catch (Exception e) {
			ShareUtil.logDebug("....cmd....... Exception:"+e.getMessage());
		}		
	}
	
	/**
	 * The whole JSON text is URL-encoded before it is sent, so clients must URL-decode the body:
	 * {"result":0} goes out as %7B%22result%22%3A0%7D.
	 */
	private void sendText(String text) throws InterruptedException {
        String encoded;
        try {
            encoded = URLEncoder.encode(text, "utf-8");
            sendResponse2( "200 OK", "text/plain; charset=utf-8", null, new ByteArrayInputStream(encoded.getBytes()));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Decodes the percent encoding scheme. <br/>
	 * For example: "an+example%20string" -> "an example string"
	 */
	private String decodePercent( String str ) throws InterruptedException
	{
		String decoded = null;
		try
		{
			StringBuffer sb = new StringBuffer();
			for( int i=0; i<str.length(); i++ )
			{
				char c = str.charAt( i );
				switch ( c )
				{
					case '+':
						sb.append( ' ' );
						break;
					case '%':
						// Each escape turns its two hex digits into one char, for example "%41"
						// gives 'A', and the index then skips those two digits.
						sb.append((char)Integer.parseInt( str.substring(i+1,i+3), 16 ));
						i += 2;
						break;
					default:
						sb.append( c );
						break;
				}
			}
			decoded = sb.toString();
		}
		catch ( Exception e )
		{
			// A short or non-hex escape such as "%4" or "%zz" makes substring or parseInt throw.
			// sendError then sends 400 and throws, so the return below is not reached in that
			// case.
			sendError( "400 Bad Request", "BAD REQUEST: Bad percent-encoding." );
		}
		return decoded;
	}
	
	/**
	 * Whether the path lies inside the shared external storage, the folder that requests without a
	 * command read from and write to.
	 */
	private static boolean isInSharedStorage(String path) throws IOException {
		String root = ShareUtil.getExternalStoragePath();
		return root != null && new File(path).getCanonicalPath().startsWith(new File(root).getCanonicalPath() + File.separator);
	}

	/**
	 * ETag: hex form of the hash of absolute path, modification time and length.
	 * @param file
	 * @return
	 */
    private String computeEtag(File file) {
        return Integer.toHexString((file.getAbsolutePath() + file.lastModified() + file.length()).hashCode());
    }

	/**
	 * Serves the given file, honouring a simple "Range: bytes=" header.
	 */
	public HttpResponse serveFile(final String filePath, final Properties headerMap, boolean allowHead) throws IOException {
		final File file = new File(filePath);
		HttpResponse httpResponse = null;
		
		if (httpResponse == null) {
			
			if (file.exists()) {
				// Get MIME type from file name extension, if possible
				try {

					String mime = null;
					int dot = file.getCanonicalPath().lastIndexOf('.');

					if (dot >= 0) {
						// The extension is lower-cased before the lookup, so "/x/Song.MP3" maps
						// through "mp3" to audio/mpeg.
						mime = (String) mimeTypes.get(file.getCanonicalPath().substring(dot + 1).toLowerCase());
					}
					if (mime == null) {
						mime = "application/octet-stream";
					}
					
					if ("text/plain; charset=utf-8".equalsIgnoreCase(mime)) {
						mime += "; charset="+ShareUtil.detectEncoding(file);
					}
					ShareUtil.logDebug("serveFile mime:"+mime);
					
					// Support (simple) skipping:
					long startFrom = 0;
					long endAt = -1;
					// The key is lower case because decodeHeader lower-cases header names.
					String range = headerMap.getProperty("range");
					if (range != null) {
						if (range.startsWith("bytes=")) {
							range = range.substring("bytes=".length());
							int minus = range.indexOf('-');
							try {
								// Requires at least one digit before '-'. "bytes=100-" sets
								// startFrom to 100, then fails to parse the empty end, and the
								// exception leaves endAt at -1, which later means "to the end of
								// the file". "bytes=-500" leaves 0 and -1.
								if (minus > 0) {
									startFrom = Long.parseLong(range.substring(0, minus));
									endAt = Long.parseLong(range.substring(minus + 1));
								}
							} catch (NumberFormatException nfe) {
							}
						}
					}

					// Add Content-Range header when skipping is requested
					final long fileLen = file.length();
					// startFrom is never negative here, so any Range header, even one without the
					// "bytes=" prefix, takes the partial-content branch.
					if (range != null && startFrom >= 0) {
						// A start at or past the end answers 416 with an empty body, and the
						// Content-Range header gives the real length.
						if (startFrom >= fileLen) {
							httpResponse = new HttpResponse("416 Requested Range Not Satisfiable", "text/plain; charset=utf-8", "");
							httpResponse.addHeader("Content-Range", "bytes 0-0/" + fileLen);
						} else {
							if (endAt < 0) {
								endAt = fileLen - 1;
							}
							// Example: for a 1000-byte file and "bytes=200-499", newLen is 300 and
							// Content-Range is "bytes 200-499/1000"; with endAt -1 the range runs
							// to byte 999.
							long newLen = endAt - startFrom + 1;
							if (newLen < 0) {
								newLen = 0;
							}
	
							final long dataLen = newLen;
							// The stream gets the range length, and skip moves it to the first
							// requested byte before it is handed to the response.
							FileInputStream fis = new RangeFileInputStream(this, file, dataLen);
							fis.skip(startFrom);
							
							httpResponse = new HttpResponse("206 Partial Content", mime, fis);
							httpResponse.addHeader("Content-Length", "" + dataLen);
							httpResponse.addHeader("Content-Range", "bytes " + startFrom + "-" + endAt + "/" + fileLen);
						}
					} else {
						// A request without a Range header gets the whole file, with Content-Range
						// and Content-Length both set.
						httpResponse = new HttpResponse("200 OK", mime, new FileInputStream(file));
						
						httpResponse.addHeader("Content-Range", "bytes " + 0 + "-" + (fileLen - 1) + "/" + fileLen);	
						httpResponse.addHeader("Content-Length", "" + fileLen);
					}
					
					httpResponse.addHeader("ETag", " " + computeEtag(file));
					// URL-encoding keeps the name ASCII in the header, with spaces turned into
					// '+'.
					httpResponse.addHeader("fileName", URLEncoder.encode(file.getName(),"utf-8"));
					
					httpResponse.addHeader("Content-Disposition", "attachment; filename=\"" + URLEncoder.encode(file.getName(),"utf-8") + "\";");
					
					ShareUtil.logDebug("serveFile fileName:"+file.getName());
				} catch (IOException ioe) {
					// When a stream was already opened for the response, it is closed and the
					// IOException is rethrown to run. Otherwise the failure becomes a 403 reply.
					if (httpResponse != null && httpResponse.data != null) {
						try {
							httpResponse.data.close();
						} catch (Exception e) {
							
						}
						throw ioe;
					}
					// Couldn't read file
					httpResponse = new HttpResponse("403 Forbidden", "text/plain; charset=utf-8", "FORBIDDEN: Reading file failed.");
				}
				httpResponse.addHeader("Accept-Ranges", "bytes"); // Announce that the file server accepts partial content requests	
			} else {
				// A missing file answers 404 without Accept-Ranges or ETag headers.
				httpResponse = new HttpResponse("404 Not Found", "text/plain; charset=utf-8", "Error 404, file not found.");

			}
		}
		
		return httpResponse;
	}

	/**
	 * Handles one session, i.e. parses the HTTP request
	 * and returns the response.
	 */
	public void run()
	{
		ShareUtil.logDebug("....HTTPSession....... new http .......");
		InputStream is = null;
		BufferedReader reader = null;
		try
		{
			is = socket.getInputStream();
			if ( is == null) {
				ShareUtil.logDebug("....HTTPSession....... is == null.......");
				return;
			}

			// Read the request line
			Properties pre = new Properties();
			Properties parameterMap = new Properties();
			Properties headerMap = new Properties();

			is = decodeHeader(is, pre, parameterMap, headerMap);
			

			// A null method means decodeHeader hit the end of the stream in the request line; the
			// exception goes to the catch-all, which answers 500.
			String method = pre.getProperty("method");
			if (method == null) throw new Exception("method is null");
			
			String contentLengthString = headerMap.getProperty("content-length");
			// Long.MAX_VALUE stands for an unknown body length when Content-Length is missing or
			// not a number; only the upload path uses size.
			long size = Long.MAX_VALUE;
			if (contentLengthString != null) {
				try {
					size = Long.parseLong(contentLengthString.trim());
				} catch (NumberFormatException ex) {					
				}
			}
			
			// A non-empty command header selects the command branch; a value that is not a number
			// makes Integer.valueOf throw and the catch-all answers 500.
			String command = headerMap.getProperty("command");
			if (!ShareUtil.isEmpty(command)) {
				ResponseInfo info = null;				
				String filePath;
				String dirPath;
				String fileName;
				int cmd = Integer.valueOf(command);
				String clientId = headerMap.getProperty("clientid");
				
				if (ShareUtil.isEmpty(clientId)) {
					sendResultInfo(-1);
					ShareUtil.logDebug("ResultCode.paramError:-1");
					return;
				}

				boolean isClientValid = true;
				// 检查该请求来自的客户端是否已预绑定；命令31和32除外。
				if (Settings2.autoStartEnabled) {
					if (cmd != 31 && cmd != 32) {
							
						isClientValid = ShareContext.getInstance().hasPreBind(clientId);
						if (!isClientValid) {
							sendResultInfo(-12);
							ShareUtil.logDebug("ResultCode.illegalOperate:-12");
							return;
						}
					}							
				}
				// 根据客户端请求中的cloudid判断请求者的身份。
				String cloudId = headerMap.getProperty("cloudid");
				String homeCloudID = headerMap.getProperty("homecludid");
				
				// Identity rules: a missing cloudid gives -1, and a device with no cloud id of its
				// own gives -17. A cloudid different from the device's own needs a homecludid
				// header (else -1) that isFamilyMember accepts (else -18). A matching cloudid
				// passes.
				ShareContext context = ShareContext.getInstance();															
				// cloudID存在且是自己或家庭成员，才可以操作。否则返回相应的错误码。
				if (ShareUtil.isEmpty(cloudId)) {
					sendResultInfo(-1);
					ShareUtil.logDebug("ResultCode.paramError:-1");
					return;
				}
				else {
					// 判断是不是登录设备										
					if (!ShareUtil.isEmpty(context.getCloudId())) {
						
						// 对非自己的cloudId再判断。只允许家庭成员操作。
						if (!cloudId.equals(context.getCloudId())) {
							// 该请求不是自己的，但没有homecloudid，不允许通过。
							if (ShareUtil.isEmpty(homeCloudID)) {
								sendResultInfo(-1);
								ShareUtil.logDebug("ResultCode.paramError:-1");
								return;
							}
							
							// 该请求不是自己的，但是家庭成员，允许通过
							if (!context.isFamilyMember(homeCloudID)) {
								// not a family member.
								sendResultInfo(-18);
								ShareUtil.logDebug("ResultCode.clientnohomecloudError:-18");
								return;
							}
						}
					} else {
						sendResultInfo(-17);
						ShareUtil.logDebug("ResultCode.clientnoLoginError:-17");
						return;
					}
				}


				ShareUtil.logDebug("....cmd....... cmd:"+command);

				// 检查客户端传过来的签名是否有效
				String ts = headerMap.getProperty("timestamp");
				String asn = headerMap.getProperty("appsignature");
				if (ShareUtil.isEmpty(ts) || ShareUtil.isEmpty(asn)) {
					sendResultInfo(-1);
					ShareUtil.logDebug("ResultCode.paramError:-1");
					return;
				}
				// The expected signature is built from the command number, the timestamp header
				// and a fixed client string, and is compared with appsignature without regard to
				// case. A timestamp that is not a number throws and ends in the catch-all 500.
				String sysSignature = ShareUtil.buildSignature(cmd, Long.valueOf(ts), "EXAMPLE_CLIENT");					    
				// 签名未通过，直接返回
				if (ShareUtil.isEmpty(sysSignature) || !sysSignature.equalsIgnoreCase(asn)) {
					sendResultInfo(-16);
					ShareUtil.logDebug("ResultCode.signatureError:-16");
					return;
				}
				
				// Each case sets info, the reply. A null info means no reply body is written and
				// the socket is simply closed.
				switch (cmd) {

				// 查询文件属性和目录属性 (BROWSE_FILES)
				case 2:
					filePath = headerMap.getProperty("filefullpath");

					String startIndexString = headerMap.getProperty("startindex");
					String endIndexString = headerMap.getProperty("endindex");

					int startIndex = 0;
					int endIndex = -1;
					
					// A negative start index is raised to 0. An endindex that is zero or less, or
					// below the start, fails with -1: start 5 and end 3 gives -1. Without
					// endindex, -1 is passed on to browseFiles.
					if (startIndexString != null) {
						startIndex = Integer.valueOf(startIndexString);
						if (startIndex < 0) {
							startIndex = 0;
						}
					}
					if (endIndexString != null) {
						endIndex = Integer.valueOf(endIndexString);
						if (endIndex <= 0 || endIndex < startIndex) {
							info = new ResponseInfo(-1, null, null);
							break;
						}
					}
					
					ShareUtil.logDebug("....fullPath....... fullPath:"+(filePath ==null ? "null":filePath));
												
					info = FileManager.getInstance().browseFiles(filePath, startIndex, endIndex);	
					
					ShareUtil.logDebug("....cmd....... BROWSE_FILES end......");
					break;

				// 移动或重命名
				case 3:
					filePath = headerMap.getProperty("filefullpath");
					// The "filename" header carries the new path or name passed to renameFile.
					String toPath = headerMap.getProperty("filename");
					
					if (ShareUtil.isEmpty(filePath) || ShareUtil.isEmpty(toPath)){
						info = createFailureInfo();
					} else {			
						info = FileManager.getInstance().renameFile(filePath, toPath);						
						ShareUtil.logDebug("....cmd....... RENAME_FILE_OR_FOLDER:"+filePath+" to:"+toPath);
					}
					
					break;

				// 新建文件夹
				case 5:
					filePath = headerMap.getProperty("filefullpath");
					fileName = headerMap.getProperty("filename");
					
					if (!ShareUtil.isEmpty(filePath) && !ShareUtil.isEmpty(fileName)) {										
						info = FileManager.getInstance().createNewFolder(filePath, fileName);
						ShareUtil.logDebug("....cmd....... CREATE_NEW_FOLD");
					} else {									
						info = createFailureInfo();
					}
					break;
				
				// 拷贝文件或文件夹
				case 9:
					filePath = headerMap.getProperty("filefullpath");
					dirPath = headerMap.getProperty("dirpath");

					if (!ShareUtil.isEmpty(filePath) && !ShareUtil.isEmpty(dirPath)) {									
						info = FileManager.getInstance().copyFileOrFolder(filePath, dirPath);
						ShareUtil.logDebug("....cmd....... COPY_FILE_OR_FOLD");
					} else {									
						info = createFailureInfo();
					}
					break;

				// 移动文件或文件夹
				case 7:
					filePath = headerMap.getProperty("filefullpath");
					dirPath = headerMap.getProperty("dirpath");

					if (!ShareUtil.isEmpty(filePath) && !ShareUtil.isEmpty(dirPath)) {										
						info = FileManager.getInstance().moveFileOrFolder(filePath, dirPath);
						ShareUtil.logDebug("....cmd....... MOVE_FILE_OR_FOLD");
					} else {									
						info = createFailureInfo();
					}
					break;
				
				// 根据文件名字删除文件，失败时再删除带md5后缀的文件
				case 4:
					filePath = headerMap.getProperty("filefullpath");
					fileName = headerMap.getProperty("filename");
					dirPath = headerMap.getProperty("dirpath");
					String md5 = headerMap.getProperty("md5");
					
					// The path is built from dirpath and filename only when filefullpath is
					// absent: "/sd/d" and "a.txt" give "/sd/d/a.txt". If deleting that fails with
					// a non-zero result, the same path with "." and the md5 header appended is
					// tried.
					if (ShareUtil.isEmpty(filePath) && (!ShareUtil.isEmpty(dirPath)) && (!ShareUtil.isEmpty(fileName))) {
						filePath = (dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator) + fileName;
					}
					
					info = FileManager.getInstance().deleteFileByName(filePath);
					if (info.result != 0) {
						
						filePath += "." + md5;
						info = FileManager.getInstance().deleteMd5SuffixedFile(filePath);
					}
					break;

				// 删除文件
				case 6:	
					filePath = headerMap.getProperty("filefullpath");
					
					if (ShareUtil.isEmpty(filePath)) {
						info = createFailureInfo();
					} else {										
						info = FileManager.getInstance().deleteFileOrFolder(filePath);						
						ShareUtil.logDebug("....cmd....... RENAME_FILE_OR_FOLDER");
					}

					break;

				case 24:	
					// Here the dirpath header, not filefullpath, holds the folder to store as the
					// save directory.
					filePath = headerMap.getProperty("dirpath");
					
					ShareUtil.logDebug("....cmd....... SET_SAVE_DIR:"+filePath);
					info = FileManager.getInstance().setSaveDir(filePath);
					ShareUtil.logDebug("....cmd....... SET_SAVE_DIR:");
					
					break;
					
				case 25:							
					info = FileManager.getInstance().getSaveDir();						
					ShareUtil.logDebug("....cmd....... GET_SAVE_DIR:");
					break;	
					
				case 8:								
					String diskpath = headerMap.getProperty("diskpath");
					info = FileManager.getInstance().getDiskInfo(diskpath);						
					ShareUtil.logDebug("....cmd....... GET_DISK_INFO:");																						
					break;
					
				case 30:	
					String curDiskName = headerMap.getProperty("curdiskname");	
					String newDiskName = headerMap.getProperty("newdiskname");	

					ShareUtil.logDebug("....cmd....... MODIFY_DISK_NAME:curDiskName:"+curDiskName + "to:"+newDiskName);
					info = FileManager.getInstance().modifyDiskName(curDiskName, newDiskName);
					break;	
					
				case 14:	
					info = FileManager.getInstance().getUpLoadFileListTask();	
					ShareUtil.logDebug("....cmd....... GET_UP_LOAD_FILE_LIST_TASK:");
					break;
					
				case 10:	
					// Commands 10, 11, 13 and 12 share one token check. If the token does not
					// equal the cached accessToken, the bind info is refreshed once through
					// getAndDoWithNewBindInfo. Then a missing bind gives -5, a token that still
					// does not match gives -12, and otherwise the FileManager task call runs.
					String up_load_fileid = headerMap.getProperty("up_load_fileid");
					String fileDirectoryPath = headerMap.getProperty("up_load_filename");
					String parentid = headerMap.getProperty("up_load_parentid");	
					String token = headerMap.getProperty("token");
						
					if (ShareUtil.isEmpty(up_load_fileid) || ShareUtil.isEmpty(fileDirectoryPath) || ShareUtil.isEmpty(parentid) 
							|| ShareUtil.isEmpty(token)) {
						ShareUtil.logDebug("START_UP_LOAD_FILE_TASK ResultCode.paramError");
						info = new ResponseInfo(-1, "param error");
						break;
					}
					if (!(Settings2.bindInfo != null && !ShareUtil.isEmpty(Settings2.bindInfo.accessToken)
							&& token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("START_UP_LOAD_FILE_TASK Utils.getAndDoWithNewBindInfo");
						ShareUtil.getAndDoWithNewBindInfo();
					}
					if (Settings2.bindInfo == null || ShareUtil.isEmpty(Settings2.bindInfo.accessToken)) {
						ShareUtil.logDebug("START_UP_LOAD_FILE_TASK ResultCode.deviceNotBindError");
						info = new ResponseInfo(-5);
					} else if (!(token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("START_UP_LOAD_FILE_TASK ResultCode.illegalOperate");
						info = new ResponseInfo(-12);
					} else {
						ShareUtil.logDebug("START_UP_LOAD_FILE_TASK addUpLoadTask");
						// parentid must be a decimal number; otherwise Long.valueOf throws and the
						// catch-all answers 500.
						info = FileManager.getInstance().addUpLoadTask(Long.valueOf(parentid),fileDirectoryPath,up_load_fileid);								
					}
					ShareUtil.logDebug("....cmd....... START_UP_LOAD_FILE_TASK,result:");
					break;
					
				case 11:
					token = headerMap.getProperty("token");								
					up_load_fileid = headerMap.getProperty("up_load_fileid");	
					
					if (ShareUtil.isEmpty(up_load_fileid) || ShareUtil.isEmpty(token)) {
						ShareUtil.logDebug("PAUSE_UP_LOAD_FILE_TASK ResultCode.paramError");
						info = new ResponseInfo(-1, "param error");
						break;
					}
					
					if (!(Settings2.bindInfo != null && !ShareUtil.isEmpty(Settings2.bindInfo.accessToken)
							&& token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("PAUSE_UP_LOAD_FILE_TASK Utils.getAndDoWithNewBindInfo");
						ShareUtil.getAndDoWithNewBindInfo();
					}
					
					if (Settings2.bindInfo == null || ShareUtil.isEmpty(Settings2.bindInfo.accessToken)) {
						ShareUtil.logDebug("PAUSE_UP_LOAD_FILE_TASK ResultCode.deviceNotBindError");
						info = new ResponseInfo(-5);
					} else if (!(token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("PAUSE_UP_LOAD_FILE_TASK ResultCode.illegalOperate");
						info = new ResponseInfo(-12);
					} else {
						ShareUtil.logDebug("PAUSE_UP_LOAD_FILE_TASK pauseUpLoadTask");
						info = FileManager.getInstance().pauseUpLoadTask(up_load_fileid);
					}
					ShareUtil.logDebug("....cmd....... PAUSE_UP_LOAD_FILE_TASK,result:");
					break;		

				case 13:
					up_load_fileid = headerMap.getProperty("up_load_fileid");	
					token = headerMap.getProperty("token");								
							
					if (ShareUtil.isEmpty(up_load_fileid) || ShareUtil.isEmpty(token)) {
						ShareUtil.logDebug("RESUMEUPLOADFILETASK ResultCode.paramError");
						info = new ResponseInfo(-1, "param error");
						break;
					}
					
					if (!(Settings2.bindInfo != null && !ShareUtil.isEmpty(Settings2.bindInfo.accessToken)
							&& token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("RESUMEUPLOADFILETASK Utils.getAndDoWithNewBindInfo");
						ShareUtil.getAndDoWithNewBindInfo();
					}
					
					if (Settings2.bindInfo == null || ShareUtil.isEmpty(Settings2.bindInfo.accessToken)) {
						ShareUtil.logDebug("RESUMEUPLOADFILETASK ResultCode.deviceNotBindError");
						info = new ResponseInfo(-5);
					} else if (!(token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("RESUMEUPLOADFILETASK ResultCode.illegalOperate");
						info = new ResponseInfo(-12);
					} else {
						ShareUtil.logDebug("RESUMEUPLOADFILETASK resumeUpLoadTask");
						info = FileManager.getInstance().resumeUpLoadTask(up_load_fileid);										
					}
					ShareUtil.logDebug("....cmd....... RESUME_UP_LOAD_FILE_TASK,result:");
					break;
				
				case 12:
					up_load_fileid = headerMap.getProperty("up_load_fileid");	
					token = headerMap.getProperty("token");								
					
					if (ShareUtil.isEmpty(up_load_fileid) || ShareUtil.isEmpty(token)) {
						ShareUtil.logDebug("DELETEUPLOADFILETASK ResultCode.paramError");
						info = new ResponseInfo(-1, "param error");
						break;
					}
					
					if (!(Settings2.bindInfo != null && !ShareUtil.isEmpty(Settings2.bindInfo.accessToken)
							&& token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("DELETEUPLOADFILETASK Utils.getAndDoWithNewBindInfo");
						ShareUtil.getAndDoWithNewBindInfo();
					}
					
					if (Settings2.bindInfo == null || ShareUtil.isEmpty(Settings2.bindInfo.accessToken)) {
						ShareUtil.logDebug("DELETEUPLOADFILETASK ResultCode.deviceNotBindError");
						info = new ResponseInfo(-5);
					} else if (!(token.equals(Settings2.bindInfo.accessToken))) {
						ShareUtil.logDebug("DELETEUPLOADFILETASK ResultCode.illegalOperate");
						info = new ResponseInfo(-12);
					} else {
						info = FileManager.getInstance().deleteUpLoadTask(up_load_fileid);								
					}
					ShareUtil.logDebug("....cmd....... DELETE_UP_LOAD_FILE_TASK,result:");
					break;
					
				case 1000:	
					String userInfoType = headerMap.getProperty("user_info_type");
					FileManager.getInstance().getUserInfo(userInfoType);
					ShareUtil.logDebug("....cmd....... Instance.GET_USER_INOF");
					// info stays null, so this command sends no reply body.
					info = null;
					break;
				
				case 31:
					
					String client = headerMap.getProperty("client");
					// Only a client header equal to the fixed string registers clientId; any other
					// value gives -12.
					if (client != null && client.equals("EXAMPLE_CLIENT")) {
						
						ShareContext.getInstance().addPreBind(clientId);
						info = new ResponseInfo(0, null, null);

					} else {
						info = new ResponseInfo(-12, null, null);
					}
					
					break;
					
				case 32:
					
					client = headerMap.getProperty("client");
					if (client != null && client.equals("EXAMPLE_CLIENT")) {
						
						// Reports 0 when this clientId was registered through command 31, and -12
						// otherwise.
						if (ShareContext.getInstance().hasPreBind(clientId)) {								
							info = new ResponseInfo(0, null, null);
						} else {
							info = new ResponseInfo(-12, null, null);
						}

					} else {								
						info = new ResponseInfo(-12, null, null);
					}
					
					break;

				// An unknown command number gets no reply body.
				default:
					info = null;
					break;
				}
				if (info != null) {				
					ShareUtil.logDebug("....cmd....... responseinfo:"+info);						
					String json = new GsonBuilder().disableHtmlEscaping().create().toJson(info);
					sendText(json);
				} else {	
					ShareUtil.logDebug("....cmd....... responseinfo is null");
				}
				return;
			}

			// 没有命令：POST 上传文件，其它请求下载文件
			ResponseInfo uploadInfo = new ResponseInfo();
			if (method.equalsIgnoreCase("POST")) {
				String fileName = headerMap.getProperty("filename");
				String dirPath = headerMap.getProperty("dirpath");
				String md5 = headerMap.getProperty("md5");
				ShareUtil.logDebug("server dirPath:" + dirPath + "fileName:" + fileName);
				// The upload target is dirpath joined to filename with exactly one separator
				// between them; both come from headers and are already URL-decoded.
				String fileFullPath = (dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator) + fileName;
				// Both the target and its md5-suffixed form must lie inside shared storage after
				// canonical resolution, so a dirpath such as "/sdcard/../data" is rejected with
				// result -1.
				if (!isInSharedStorage(fileFullPath) || !isInSharedStorage(fileFullPath + "." + md5)) {
					uploadInfo.result = -1;
					sendText(new Gson().toJson(uploadInfo));
					return;
				}
				if (fileFullPath != null && !fileFullPath.isEmpty()) {
					// Reads the body from the same stream that decodeHeader left positioned after
					// the headers, into the temp file named after the target.
					String savePath = saveUploadedFile(is, size, fileFullPath + (ShareUtil.isEmpty(md5) ? "" : "." + md5));
					if (savePath != null && !savePath.isEmpty()) {
						if (new File(savePath).exists()) {
							// The path that renameFile returns is reported back as filefullpath
							// inside the JSON-encoded content string.
							String savedPath = ShareUtil.renameFile(savePath, fileFullPath);
							uploadInfo.result = 0;
							FileResponseData data = new FileResponseData();
							data.filefullpath = savedPath;
							uploadInfo.content = new Gson().toJson(data);
							ShareUtil.logDebug("server save ok :" + uploadInfo.content);
						} else {
							// -111 covers both a failed write and a temp file that was never
							// created.
							uploadInfo.result = -111;
							ShareUtil.logDebug("server File fp = new File :fp.exists not exist");
						}
					} else {
						uploadInfo.result = -111;
						ShareUtil.logDebug("server savePath == null || savePath.isEmpty");
					}
					sendText(new Gson().toJson(uploadInfo));
					return;
				}
				reader = new BufferedReader(new InputStreamReader(is));
				String body = "";
				char[] chars = new char[512];
				int read = reader.read(chars);
				while (read >= 0 && !body.endsWith("\r\n")) {
					body = body + String.valueOf(chars, 0, read);
					read = reader.read(chars);
				}
				parseParams(body.trim(), parameterMap);
				return;
			}

			// For downloads the path comes from the query string, not from a header.
			String filePath = parameterMap.getProperty("filefullpath", null);
			if (filePath != null) {
				ShareUtil.logDebug("filePath:" + filePath);
				if (!isInSharedStorage(filePath)) {
					// sendError sends 403 and throws, so serveFile is never reached for a path
					// outside shared storage. The InterruptedException catch then tries a second
					// reply on the closed socket, and that failure is swallowed.
					sendError("403 Forbidden", "FORBIDDEN: file is outside the shared storage.");
				}
				HttpResponse response = serveFile(filePath, headerMap, false);
				if (response == null) {
					ShareUtil.logDebug("sendResponse r == null");
					sendError("500 Internal Server Error", "SERVER INTERNAL ERROR: Serve() returned a null response.");
					return;
				}
				// The status, MIME type, extra headers and open file stream from serveFile are
				// written out, and sendResponse2 closes the stream.
				sendResponse2(response.status, response.mimeType, response.header, response.data);
				return;
			}
			// Reached by any non-POST request without a filefullpath query parameter.
			sendError("500 Internal Server Error", "SERVER INTERNAL ERROR: param:file=null,please fill with file full path");
		}
		catch ( IOException ioe )
		{
			ShareUtil.logDebug("IOException:" + ioe.getMessage());
			try
			{
				// sendError always throws after writing, so the Throwable catch swallows that
				// exception as well as any failure while writing the 500 reply.
				sendError( "500 Internal Server Error", "SERVER INTERNAL ERROR: IOException: " + ioe.getMessage());
			}
			catch ( Throwable t ) {}
		}
		catch ( InterruptedException ie ) {
			ShareUtil.logDebug("InterruptedException:" + ie.getMessage());
			try
			{
				sendError( "500 Internal Server Error", "SERVER INTERNAL ERROR: InterruptedException: " + ie.getMessage());
			}
			catch ( Throwable t ) {}
		} 
		catch ( Exception e ) {
			ShareUtil.logDebug("Exception:" + e.getMessage());
			try
			{
				sendError( "500 Internal Server Error", "SERVER INTERNAL ERROR: InterruptedException: " + e.getMessage());
			}
			catch ( Throwable t ) {}
		}
		finally {
			// Closes the reader, the stream and the socket whichever way the request ended.
			// Closing a socket that sendResponse2 already closed has no effect.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				if (socket != null) {
					socket.close();
				}
				
				ShareUtil.logDebug("....http....... clientSocket:closing");
			} catch (IOException e) {
				e.printStackTrace();
			}			

		}
	}
	
}
