/*
 * Static helpers that act through the application context returned by
 * GMobileXTApplication.getContext(), so that context must exist before any of them is called. Most
 * send broadcasts with custom action strings and extras for keyboard, volume, sound, voice and
 * exit handling by another component. Others start settings or call activities, or run shell
 * commands on background threads. The rest query connectivity and GPS, or read small numbers from
 * files. The AudioManager is fetched lazily and cached in mAudioManager, which the mute and volume
 * methods share.
 */
package com.garmin.android.apps.gmobilext.util;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.garmin.android.apps.gmobilext.GMobileXTApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.lang.reflect.Method;

public class GarminUtils {
	private static final String TAG = "GarminUtils";
	
	/**
	 * Filled on first use by setStreamMute, setStreamMuteOld or getVolume and reused afterward;
	 * being public, other code can also set or replace it.
	 */
	public static AudioManager mAudioManager = null;
	
	/**
	 * The receiving side must use these exact action and extra-key strings, so renaming any of
	 * them breaks that broadcast contract.
	 */
	public static final String GARMIN_KEYBOARD_INTENT = "com.garmin.android.keyboard.display";
	public static final String GARMIN_KEYBOARD_INTENT_EXTRA_SHOW = "show";
	public static final String GARMIN_KEYBOARD_INTENT_EXTRA_MODE = "mode";
	public static final String GARMIN_KEYBOARD_INTENT_EXTRA_TYPE = "actionType";
	
	public static final String GARMIN_VOLUME_INTENT = "com.garmin.android.keyboard.volume";
	public static final String GARMIN_VOLUME_INTENT_EXTRA_VOLUME = "volume";
	
	public static final String GARMIN_PLAY_SOUND_INTENT = "com.garmin.android.playsound";
	public static final String GARMIN_PLAY_SOUND_INTENT_EXTRA_EFFECT = "effect";
	
	public static final String GARMIN_VOICE_INTENT = "com.garmin.android.keyboard.voice";
	public static final String GARMIN_VOICE_INTENT_EXTRA_RESULT = "result";
	public static final String GARMIN_VOICE_INTENT_EXTRA_HINT = "hint";
	
	public static final String GARMIN_FORCE_EXIT_INTENT = "com.garmin.android.forceexit";
	
	/**
	 * Runs the am command in a separate process on a new thread so the caller isn't blocked; the
	 * exit status is never read and any exec failure is silently dropped.
	 */
	public static void launchGPSSetting() {
		
		Thread thread = new Thread()
    	{
        	@Override
        	public void run() {
        		try {
        			Runtime.getRuntime().exec("am start -n com.android.settings/.Settings$LocationSettingsActivity");
        		} catch (Exception e) {
        			
        		}
        	}
        };
        thread.start();
	}
	
	public static void launchWifiSetting() {
		// Opens the general settings screen, not a Wi-Fi page; NEW_TASK is needed because the
		// application context is not an activity.
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	GMobileXTApplication.getContext().startActivity(intent);
	}
	
	/**
	 * Fire-and-forget broadcast; mode and actionType are passed through unchecked and only the
	 * receiver gives them meaning.
	 */
	public static void displayKeyboard(boolean show, int mode, int actionType) {
		Intent i = new Intent(GARMIN_KEYBOARD_INTENT);
		
		i.putExtra(GARMIN_KEYBOARD_INTENT_EXTRA_SHOW, show);
		i.putExtra(GARMIN_KEYBOARD_INTENT_EXTRA_MODE, mode);
		i.putExtra(GARMIN_KEYBOARD_INTENT_EXTRA_TYPE, actionType);
		GMobileXTApplication.getContext().sendBroadcast(i);
	}
	
	public static void setVolume(int volume) {
		Intent i = new Intent(GARMIN_VOLUME_INTENT);
		i.putExtra(GARMIN_VOLUME_INTENT_EXTRA_VOLUME, volume);
		GMobileXTApplication.getContext().sendBroadcast(i);
	}
	
	public static void setStreamMute(int channel, boolean state) {
		Log.d("devuser","setStreamMute "+channel+","+state);
		
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) GMobileXTApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		
		mAudioManager.setStreamMute(channel, state);
		mAudioManager.setStreamMute(channel, state);
		
		if(state==false)
		{
			mAudioManager.setStreamMute(channel, state);
			mAudioManager.setStreamMute(channel, state);
			mAudioManager.setStreamMute(channel, state);
		}
	}
	
	/**
	 * Looks up setMasterMute on the runtime class of the AudioManager and forces it accessible; if
	 * the method is absent or the call fails, the exception is dropped and nothing changes.
	 */
	public static void setStreamMuteOld(int channel, boolean state) {
		if(mAudioManager == null) {
		    mAudioManager = (AudioManager) GMobileXTApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		
		Class c = null;
		Method m = null;
		try {
			c = Class.forName(mAudioManager.getClass().getName());
			Class[] args = {boolean.class};
	        m = c.getDeclaredMethod("setMasterMute", args);
	        m.setAccessible(true);
	        Object[] invoke_args = {new Boolean(state)};
	        m.invoke(mAudioManager, invoke_args);
		} catch (Exception e) { }
	}
	
	public static int getVolume() {
		if(mAudioManager == null) {
		    mAudioManager = (AudioManager) GMobileXTApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
		}
		
		// Returns the music stream's index on the device scale from getStreamMaxVolume, not a
		// percentage.
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Runtime.exec(String) splits cmd on whitespace without a shell, so quoting, pipes and
	 * redirection are not interpreted; errors are ignored and the caller learns nothing.
	 */
	public static void doExec(final String cmd) {
        Thread thread = new Thread()
    	{
        	@Override
        	public void run() {
        		try {
        			Runtime.getRuntime().exec(cmd);
        		} catch (Exception e) {
        		}
        	}
        };
        thread.start();
	}
	
	public static void doMTPScan(String strName) {
		// Asks the media scanner to scan the file, so that it shows over MTP.
		Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(strName)));
		GMobileXTApplication.getContext().sendBroadcast(i);
	}
	
	public static void playSoundEffect(int soundEffect) {
		Intent i = new Intent(GARMIN_PLAY_SOUND_INTENT);
		i.putExtra(GARMIN_PLAY_SOUND_INTENT_EXTRA_EFFECT, soundEffect);
		GMobileXTApplication.getContext().sendBroadcast(i);
	}
	
	public static void phoneCall(String aNumber) {
		// 'p' (pause) is dialed as ','
        aNumber = aNumber.replace("p", ",");
        
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel: " + aNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	GMobileXTApplication.getContext().startActivity(intent);
	}
	
	public static void forceExit() {
		Intent i = new Intent(GARMIN_FORCE_EXIT_INTENT);
		GMobileXTApplication.getContext().sendBroadcast(i);
	}
	
	/**
	 * No result comes back from this call; maxResult and the hint are just extras for the handler
	 * of the broadcast.
	 */
	public static void startVoiceRecognition(int maxResult, String hintNative) {
		Intent i = new Intent(GARMIN_VOICE_INTENT);
		i.putExtra(GARMIN_VOICE_INTENT_EXTRA_RESULT, maxResult);
		i.putExtra(GARMIN_VOICE_INTENT_EXTRA_HINT, hintNative);
		GMobileXTApplication.getContext().sendBroadcast(i);
	}
	
	/**
	 * True if either Wi-Fi or mobile reports connected; a null NetworkInfo, as on a device lacking
	 * that network type, counts as not connected.
	 */
	public static boolean checkNetworkState() {
		boolean has_connection=false;
		ConnectivityManager connMgr = (ConnectivityManager) GMobileXTApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
        NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 
        NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) { 
          has_connection = true;
        }
        return has_connection;
	}
	public static boolean checkGPSEnabled()
	{
		LocationManager mLM = (LocationManager) GMobileXTApplication.getContext().getSystemService(Context.LOCATION_SERVICE);  
        // "gps" is the value of LocationManager.GPS_PROVIDER.
        return mLM.isProviderEnabled("gps");
	}
	/**
	 * Returns 0 when the file can't be opened or read, which looks the same as a stored version of
	 * 0.
	 */
	public static int getTTSVersion(String file)
	{
		File ttsfile = new File(file);
		int i=0;
		byte[] ver= new byte[10];
		try
		{
			FileInputStream fi= new FileInputStream(ttsfile);
			
			// version is stored in bytes 8 and 9 of the header
			fi.read(ver);
			fi.close();
			// Example: ver[8]=2 and ver[9]=15 give 2*100+15 = 215; bytes are signed, so a byte
			// above 127 makes its part negative.
			i=ver[8]*100+ver[9];
			
		}
		catch(Exception ex)
		{
			
		}
		return i;
	}
	/**
	 * Parses the first line as a decimal int, so "42" gives 42. A missing file, an empty file
	 * (readLine returns null and parseInt throws) or text with spaces or non-digits all yield 0.
	 */
	public static int checkSYS(String path)
	{
		int val=0;
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(path));
			String data = br.readLine();
			br.close();
			val=Integer.parseInt(data);
		}
		catch(Exception ex)
		{
		}
		return val;
	}
}
