/*
 * Opens a socket, sends one request byte and tells a Handler the send succeeded. It then reads one
 * reply and parses its header fields; on any failure it closes the socket or returns quietly.
 */
package com.sellatro.servidor.tiempos.socketimpl;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

public class TestSocket {
	Socket mySocket;
	Handler mHandler = new Handler();

	public void getSomeFromSocket ()
	{
		try {
			mySocket = new Socket ("busserver.example", 6761);
			try {
				byte msg[] = {0x02, 0,0,0,0,0,0,0,0,0};
				// Only the first byte of msg, 0x02, is written.
				mySocket.getOutputStream().write(msg,0,1);
				// launch a message to the parent Handler
				Message m=new Message();
				m.arg1=1; // arg1 == 1 means ok
				mHandler.sendMessage(m);
				InputStream in = mySocket.getInputStream();
				byte []inbuf = new byte[5000];
				// A single read may return fewer than 2800 bytes, and only a positive count leads
				// to header parsing.
				if (in.read(inbuf, 0, 2800) > 0) {
					// header: two 6-byte strings and a short
					LittleEndian.getString(inbuf, 0, 6);
					LittleEndian.getString(inbuf, 6, 6);
					LittleEndian.getshort(inbuf, 12);
				}


			} catch (Exception e){
				e.printStackTrace();
			} finally {
				mySocket.close();
			}
		} catch (IOException e) {
			return;
		}
	}
}
