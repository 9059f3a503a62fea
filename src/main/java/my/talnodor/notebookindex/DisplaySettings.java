/*
 * Holds one shared set of three display flags (title, label and time), which load reads from
 * SharedPreferences and setAndSave writes back.
 */
package my.talnodor.notebookindex;

import android.content.SharedPreferences;

public class DisplaySettings {
	//singleton
	private static DisplaySettings instance=new DisplaySettings();
	/**
	 * All three flags are true until load runs.
	 */
	private boolean showLabel=true;
	private boolean showTitle=true;
	private boolean showTime=true;

	private DisplaySettings(){}
	public static DisplaySettings getInstance(){
		if(instance==null){
			instance=new DisplaySettings();
		}
		return instance;
	}
	//save
	private void save(SharedPreferences.Editor spref){
		spref.putBoolean("disTitle",showTitle);
		spref.putBoolean("disLable",showLabel);
		spref.putBoolean("disTime",showTime);
		// commit writes synchronously, on the calling thread.
		spref.commit();
	}
	public void setAndSave(SharedPreferences.Editor spref,boolean title, boolean label,boolean time){
		this.showTime=time;
		this.showLabel=label;
		this.showTitle=title;
		save(spref);
	}

	public void load(SharedPreferences spref){
		// Keys missing from the preferences fall back to true, matching the field defaults.
		showTitle = spref.getBoolean("disTitle", true);
		showLabel = spref.getBoolean("disLable", true);
		showTime = spref.getBoolean("disTime", true);
	}

	public boolean getShowTime(){
		return showTime;
	}
	public boolean getShowTitle(){
		return showTitle;
	}
	public boolean getShowLabel(){
		return showLabel;
	}



}
