/*
 * Caches one wrapper per preference-file name and exposes typed reads and writes on a private
 * SharedPreferences file. With no name given, the file is named after the app package. Each setter
 * saves its value with its own commit, and each getter returns the given default when the key is
 * absent.
 */
package com;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;

public class ConfigUtils {
	/**
	 * Keyed by the upper-cased name. Names that differ only in case share one object, backed by
	 * the file of whichever spelling was requested first.
	 */
	private static HashMap<String,ConfigUtils> S_CONFIGS = new HashMap<String, ConfigUtils>();
	
	private SharedPreferences m_File;
	
	/**获得当前应用的Config对象*/
	public static ConfigUtils getConfig(){
		return getConfig(AppActivity.getContext().getPackageName());
	}
	/**获得指定名称的Config对象*/
	public static ConfigUtils getConfig(String cfgName){
		String key = cfgName.toUpperCase();
		
		//已经存在，直接返回
		if(S_CONFIGS.containsKey(key))
			return S_CONFIGS.get(key);
		
		//不存在，新建并返回
		ConfigUtils cfg = new ConfigUtils(cfgName);
		S_CONFIGS.put(key, cfg);
		return cfg;
	}
	
	
	public ConfigUtils(String cfgName){
		// MODE_PRIVATE keeps the file readable only by this app.
		m_File = AppActivity.getContext().getSharedPreferences(cfgName, Context.MODE_PRIVATE);
	}	
	
	////////////////////////////////////////////////////////////////////////
	//设置Value
	/** 设置一个字符串属性值 */
	public void setProperty(String entry, String value) {
		SharedPreferences.Editor edit = m_File.edit();
		edit.putString(entry, value);
		// commit writes synchronously before returning, and its success result is ignored; the
		// other setters behave the same.
		edit.commit();
	}

	/** 设置一个布尔属性值 */
	public void setProperty(String entry, boolean value) {
		SharedPreferences.Editor edit = m_File.edit();
		edit.putBoolean(entry, value);
		edit.commit();
	}

	/** 设置一个整形属性值 */
	public void setProperty(String entry, int value) {
		SharedPreferences.Editor edit = m_File.edit();
		edit.putInt(entry, value);
		edit.commit();
	}
	public void setProperty(String entry, long value) {
		SharedPreferences.Editor edit = m_File.edit();
		edit.putLong(entry, value);
		edit.commit();
	}
	

	/** 设置一个浮点属性值 */
	public void setProperty(String entry, float value) {
		SharedPreferences.Editor edit = m_File.edit();
		edit.putFloat(entry, value);
		edit.commit();
	}
	
	////////////////////////////////////////////////////////////////////////
	//获得Value，并且设置默认值
	
	public boolean getPropertyAsBool(String entry, boolean value){
		// If a key was stored under another type, these getters throw ClassCastException instead
		// of returning the default.
		return m_File.getBoolean(entry, value);
	}
	public float getPropertyAsFloat(String entry, float value){
		return m_File.getFloat(entry, value);
	}
	public int getPropertyAsInt(String entry, int value){
		return m_File.getInt(entry, value);
	}
	public long getPropertyAsLong(String entry, long value){
		return m_File.getLong(entry, value);
	}
	public String getPropertyAsString(String entry, String value){
		return m_File.getString(entry, value);
	}
}
