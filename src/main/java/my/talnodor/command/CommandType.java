package my.talnodor.command;

import com.google.common.collect.HashBiMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import packageguard.ReflectUtil;

import my.talnodor.ViewIds2;
import my.talnodor.newnote.Note2;

/** 
 * Command types, each bound to the button that invokes it and to the class that implements it.
 */
public enum CommandType {
	VIEW_PICTURE, SKETCH;

	/** Define button ids for each object */
	private static final HashBiMap<CommandType, Integer> buttonIds = HashBiMap.create();
	static {
		buttonIds.put(VIEW_PICTURE, ViewIds2.btnViewPicture);
		buttonIds.put(SKETCH, ViewIds2.btnSketch);
	}

	/**
	 * Each class here must have a public (Note2, int, int) constructor for createCommand and a
	 * public static no-argument singleOnly() returning boolean; without them those methods fall
	 * back to null and true.
	 */
	private static final HashMap<CommandType, Class> commandClasses = new HashMap<CommandType, Class>();
	static {
		commandClasses.put(VIEW_PICTURE, ViewPictureCommand.class);
		commandClasses.put(SKETCH, EditSketchCommand.class);
	}
	
	private Class commandClass() {
		return commandClasses.get(this);
	}
	
	/** Get the command type invoked by the button with the given id */
	private static CommandType fromButtonId(int buttonId) {
		// A button id bound to no command type yields null, so the static createCommand then
		// throws NullPointerException.
		return buttonIds.inverse().get(buttonId);
	}
	/** Create the command invoked by the button with the given id */
	public static Command createCommand(Note2 note, int start, int end, int buttonId) {
		return fromButtonId(buttonId).createCommand(note, start, end);
	}
	
	/** Create a command of this type for the range [start, end) of note */
	public Command createCommand(Note2 note, int start, int end) {
		// Instantiate commandClass() through its (Note2, int, int) constructor;
		// the result stays null if that fails
		Command cmd = null;
		try {
			Constructor ctor = commandClass().getConstructor(Note2.class, int.class, int.class);  
			cmd = (Command) ctor.newInstance(note, start, end);
		} catch (Throwable t) {}
		
		return cmd;
	}
	
	public boolean singleOnly() {
		// Ask the command class's static singleOnly(); defaults to true if that fails
		boolean singleOnly = true;
		try {
			// getMethod only finds public methods. The method is invoked with a null receiver, so
			// it must be static.
			Method singleOnlyMethod = commandClass().getMethod("singleOnly");
			singleOnly = (Boolean) ReflectUtil.invokeMethod(singleOnlyMethod, null, (Object[])null);
		} catch(Throwable t) {}
		return singleOnly;
	}
	
	/** Id of the button that invokes this command type */
	public int toButtonId() {
		// Unboxing throws NullPointerException for a type with no button id. HashBiMap.put also
		// throws if two types are given the same id.
		return buttonIds.get(this);
	}		
}
