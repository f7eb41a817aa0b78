/*
 * Reports a download's saved file path, or its URL and error message.
 */
package com.util.http;

public interface DownloadCallBack
{
	public void succeed(String tFilePath);
	public void failed(String tUrl,String tMessage);

}
