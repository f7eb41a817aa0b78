/*
 * Reports an upload's action path with a message, on success or on failure.
 */
package com.util.http;

public interface UploadCallBack 
{
	public void succeed(String tActionPath,String tMsg);
	public void failed(String tActionPath,String tMsg);
	
	
}
