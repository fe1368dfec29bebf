/*
 * Holds the image-upload settings in static fields behind one shared instance: the OSS key pair,
 * bucket, host, local upload directory, OSS path and file name, crop size, compression quality and
 * format. setAliYunData fills these from a single '$'-separated string, matching fields by
 * position, and empty fields keep their defaults. PhotoActivity reads the getters when it crops
 * and saves an image.
 */
package com.alvilor.ddz.third.picture;

import com.xm.ddz.xiaomi.mi.DDZApplication;

public class ThirdAliYunData {
	
	/**
	 * Every field is static, so this instance and any other share the same values.
	 */
	public static ThirdAliYunData mThirdAliYunData = new ThirdAliYunData();
	
	//AppKey
	private static String ali_appkey = "";
	
	//Appsecret
	private static String ali_secretkey = "";
	
	//BucketName
	private static String sBucketName = "ximiddz";
	
	//AliHostId
	private static String sAliHostId = "oss-cn-hangzhou.aliyuncs.com";
	
	//上传文件路径
	private static String uploadFilePath = "";
	
	//oss文件路径
	private static String ossFilePath = "temp/test";
	
	//oss文件名
	private static String ossFlieName = "temp.jpg";
	
	//p上传文件大小 - 宽
	private static String sPFileWidth = "300";
	
	//p上传文件大小 - 高
	private static String sPFileHeight = "300";
	
	//p上传文件压缩质量
	private static String sCompressQuality = "90";
	
	//p上传文件类型
	private static String sCompressFormat = "0";
	
	public static ThirdAliYunData getInstance()
	{
		return mThirdAliYunData;
	}
	
	private void setAliAppkey(String key)
	{
		// An empty value leaves the current value unchanged; the other setters that guard on
		// length follow the same rule.
		if(key.length() > 0 && key != null)
		{
			ali_appkey = key;
		}
	}
	
	public String getAliAppkey()
	{
		return ali_appkey;
	}
	
	private void setAliSecretKey(String key)
	{
		if(key.length() > 0 && key != null)
		{
			ali_secretkey = key;
		}
	}
	
	public String getAliSecretKey()
	{
		return ali_secretkey;
	}
	
	private void setBucketName(String key)
	{
		if(key.length() > 0 && key != null)
		{
			sBucketName = key;
		}
	}
	
	public String getBucketName()
	{
		return sBucketName;
	}
	
	private void setAliHostId(String key)
	{
		if(key.length() > 0 && key != null)
		{
			sAliHostId = key;
		}
	}
	
	public String getAliHostId()
	{
		return sAliHostId;
	}
	
	// 上传路径固定为应用内部文件目录，传入值不使用
	private void setUploadFilePath(String key)
	{
		uploadFilePath = DDZApplication.getInstance().getFilesDir().getAbsolutePath();
	}
	
	/**
	 * Stays empty until setAliYunData receives at least five fields, since only index 4 triggers
	 * setUploadFilePath.
	 */
	public String getUploadFilePath()
	{
		return uploadFilePath;
	}
	
	private void setOssFilePath(String key)
	{
		if(key.length() > 0 && key != null)
		{
			ossFilePath = key;
		}
	}
	
	public String getOssFilePath()
	{
		return ossFilePath;
	}
	
	private void setOssFlieName(String key)
	{
		if(key.length() > 0 && key != null)
		{
			ossFlieName = key;
		}
	}
	
	public String getOssFlieName()
	{
		return ossFlieName;
	}
	
	private void setPFileWidth(String key)
	{
		if(key.length() > 0 && key != null)
		{
			sPFileWidth = key;
		}
	}
	
	public int getPFileWidth()
	{
		// Parsed on every call. A non-numeric width from setAliYunData makes Integer.parseInt
		// throw NumberFormatException here, and the same holds for the height.
		return Integer.parseInt(sPFileWidth);
	}
	
	
	private void setPFileHeight(String key)
	{
		if(key.length() > 0 && key != null)
		{
			sPFileHeight = key;
		}
	}
	
	public int getPFileHeight()
	{
		return Integer.parseInt(sPFileHeight);
	}
	
	private void setCompressQuality(String key)
	{
		if(key.length() > 0 && key != null)
		{
			sCompressQuality = key;
		}
	}
	
	public int getCompressQuality()
	{
		// setCompressQuality never stores an empty value, so this normally parses the stored text,
		// for example "75" gives 75. The fallback of 90 matches the default.
		if(sCompressQuality.length() > 0 && sCompressQuality != null)
		{
			return Integer.parseInt(sCompressQuality);
		}
		else
		{
			return 90;
		}
	}
	
	private void setCompressFormat(String key)
	{
		if(key.length() > 0 && key != null)
		{
			sCompressFormat = key;
		}
	}
	
	public String getCompressFormat()
	{
		// PhotoActivity compares this with "1" to choose PNG; any other value means JPEG.
		return sCompressFormat;
	}
	
	
	public void setAliYunData(String message)
	{
		if(message.length() > 0 && message != "" && message != null)
		{
			// split takes a regex, so the $ has to be escaped. Trailing empty fields are dropped
			// and any missing fields keep their values; for example "a$b" sets only the key pair.
			// Indices above 10 are ignored.
			String[] data = message.split("\\$");
			
			for(int i=0; i<data.length; i++)
			{
				switch (i) 
				{ 
					case 0:
						setAliAppkey(data[i]);
						break;
					case 1:
						setAliSecretKey(data[i]);
						break;
					case 2:
						setBucketName(data[i]);
						break;
					case 3:
						setAliHostId(data[i]);
						break;
					case 4:
						setUploadFilePath(data[i]);
						break;
					case 5:
						setOssFilePath(data[i]);
						break;
					case 6:
						setOssFlieName(data[i]);
						break;
					case 7:
						setPFileWidth(data[i]);
						break;
					case 8:
						setPFileHeight(data[i]);
						break;
					case 9:
						setCompressQuality(data[i]);
						break;
					case 10:
						setCompressFormat(data[i]);
						break;
					default:
						break;
				}
			}
		}
	}
}
