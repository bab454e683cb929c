/*
 * Plays sound effects through one static SoundPool on the music stream. Sounds are loaded under a
 * key: a resource id, a descriptor's string form, or a path. soundPoolMap maps each key to its
 * SoundPool sound ID. streamMap keeps the last stream ID that Play returned for each key, so
 * Release can stop that stream before unloading the sound. SetVolume changes the system
 * music-stream volume through AudioManager.
 */
package com.jallatro;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Hashtable;

import org.haxe.lime.GameActivity;

public class Pool {

	private static SoundPool soundPool = new SoundPool(100,
			AudioManager.STREAM_MUSIC, 100);
	private static Hashtable soundPoolMap = new Hashtable();
	private static Hashtable streamMap = new Hashtable();
	/**
	 * Passed as both left and right volume; 1 is full volume on SoundPool's 0.0–1.0 scale.
	 */
	private static int streamVolume = 1;

	static {
		GameActivity.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}


	public static void Load(int sound){

		// The key is the boxed resource id, so Play needs an equal Integer; loading the same key
		// again replaces the mapping without unloading the earlier sound.
		soundPoolMap.put(sound, soundPool.load(GameActivity.getInstance(),sound, 1) );

	}
	
	public static void Load(FileDescriptor fd, long offset, long len){
		
		// Callers must later pass this same toString value as the key to Play or Release.
		soundPoolMap.put(fd.toString(), soundPool.load(fd, offset, len, 1));
		
	}
	
	public static void Load(String path){
		
		soundPoolMap.put(path, soundPool.load(path, 1));
		
	}
	
	public static void LoadFromAssets(String path){
		
		AssetFileDescriptor afd = File.GetAssetsFileDescriptor(path);
		
		// If no descriptor is returned, nothing is stored, and Play for this path is silently
		// skipped.
		if(afd != null) {
			soundPoolMap.put(path, soundPool.load(afd, 1));
			try {
				afd.close();
			} catch (IOException e) {
			}
		}
		
	}

	public static void Play(Object sound){
		
		// Plays once (loop 0) at normal rate 1.0.
		Play(sound, 0, 1f);
		
	}

	public static void Play(Object sound, int loop, float pitch) {
		Log.v("Play pool", "@#$ soundPoolMap.get("+sound+")="+soundPoolMap.get(sound));
		if(soundPoolMap.get(sound)!=null){

			// Priority 1; only the newest stream ID per key is kept, so after overlapping plays
			// Release stops only the latest one.
			streamMap.put(sound, soundPool.play( (Integer) soundPoolMap.get(sound),
					streamVolume,
					streamVolume,
					1,
					loop, 
					pitch));
		}

	}

	/**
	 * Expects a loaded key; an unknown key gives null, which fails on the Integer unboxing.
	 * Stops the key's last played stream, if any.
	 */
	public static void Release(Object sound){

		Object stream = streamMap.remove(sound);
		if(stream != null)
			soundPool.stop((Integer) stream);
		soundPool.unload((Integer) soundPoolMap.get(sound));
		soundPoolMap.remove(sound);

	}
	
	/**
	 * index is a music-stream volume step from 0 up to AudioManager's maximum for STREAM_MUSIC.
	 */
	public static void SetVolume (int index, int flags)
	{
		
		((AudioManager)GameActivity.getInstance().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume (AudioManager.STREAM_MUSIC, index, flags);
		
	}

}
