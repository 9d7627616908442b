/*
 * Reads downloaded text files and unpacks downloaded zip archives for offline content. Extraction
 * results go to a caller-supplied Handler as message 301 when it finishes and 302 on an I/O
 * failure. Once the try block is entered, the archive is deleted whatever the outcome.
 */
package com.eldero.android.product.base.offlineDownLoad.model;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Scanner;

public class OfflineFileUtils {
	/**
	 * Lines are joined with no separator, so a file holding "a" and "b" on two lines yields "ab".
	 * Returns null when the file is missing or cannot be opened.
	 */
	public static String readTxtFile(String path) {
		String content = null; // 字符串表示文件内容
		File f = new File(path);
		if (f.exists()) {
			Scanner in;
			try {
				in = new Scanner(f);
				StringBuilder sb = new StringBuilder();
				while (in.hasNextLine()) {
					sb.append(in.nextLine()); // 读取fileName文件的内容
				}
				in.close();
				content = sb.toString();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}

		return content;
	}

	/** 解压缩 */
	public static void upzipFile(String zipFileNames, String targetBaseDirNames, Handler handler) throws Exception {
		// The trailing separator lets each entry name be appended directly below the target
		// directory.
		if (!targetBaseDirNames.endsWith( File.separator ))
			targetBaseDirNames += File.separator;
		try {
			File files=new File(zipFileNames);
			if(files!=null) {
				if(!files.exists()) {
					return;
				}
			}
			java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(zipFileNames);
			byte[] buffer = new byte[4096];
			int bytes_read;
			java.util.Enumeration<? extends java.util.zip.ZipEntry> entrys = zipFile.entries();
			while (entrys.hasMoreElements()) {
				java.util.zip.ZipEntry entry = entrys.nextElement();

				String entryName = entry.getName();

				String targetFileName = targetBaseDirNames + entryName;
				// / 一定安全性检查
				if (targetFileName.contains( ".." ))
					throw new Exception( "unsecurity zipfile!" );
				if (entry.isDirectory()) {
					File dir = new File( targetFileName );
					dir.mkdirs();
					continue;
				} else {
					// Parent directories are created for file entries as well, because an archive
					// can list a file without a separate entry for its directory.
					File dir = new File( targetFileName).getParentFile();
					dir.mkdirs();
				}

				java.io.File targetFile = new java.io.File( targetFileName );
				java.io.FileOutputStream os = new java.io.FileOutputStream( targetFile );
				java.io.InputStream is = zipFile.getInputStream( entry );

				while ((bytes_read = is.read( buffer )) != -1)
					os.write( buffer, 0, bytes_read );
				os.close();
				is.close();
			}
			Message msg = handler.obtainMessage();//解压成功消息
			msg.what = 301;
			handler.sendMessage(msg);
		} catch (IOException err) {
            err.printStackTrace();
			Message msg = handler.obtainMessage();//解压失败消息
			msg.what = 302;
			handler.sendMessage(msg);
			File file=new File(zipFileNames);
			if(file.exists()) {
				file.delete();
			}
		}finally {
			// The archive is removed after success and failure alike, so a failed extraction needs
			// a fresh download.
			File file=new File(zipFileNames);
			if(file.exists()) {
				file.delete();
			}
		}
	}
}
