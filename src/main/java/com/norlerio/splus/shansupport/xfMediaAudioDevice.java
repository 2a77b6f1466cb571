/*
 * Lazily creates one shared recorder and one shared player, held in static fields, on first use.
 * Each xf* call forwards to the matching instance, so all start and stop requests act on the same
 * two objects.
 */
package com.norlerio.splus.shansupport;

public class xfMediaAudioDevice {

	private static xfMediaAudioRecord devAudioRec = null;
	private static xfMediaAudioPlay devAudioPlay = null;
	
	public static xfMediaAudioRecord getRecordInstance(){
		if(devAudioRec == null){
			devAudioRec = new xfMediaAudioRecord();
		}
		
		return devAudioRec;
	}
	
	public static xfMediaAudioPlay getPlayInstance(){
		if(devAudioPlay == null){
			devAudioPlay = new xfMediaAudioPlay();
		}
		return devAudioPlay;
	}
	
	public static boolean xfStartRecord(){
		return getRecordInstance().StartRecord();
	}
	
	public static boolean xfStopRecord(){
		return getRecordInstance().StopRecord();
	}

	public static boolean xfStartPlay(){
		return getPlayInstance().StartPlay();
	}

	public static boolean xfStopPlay(){
		return getPlayInstance().StopPlay();
	}
}
