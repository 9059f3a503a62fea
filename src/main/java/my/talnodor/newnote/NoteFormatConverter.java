package my.talnodor.newnote;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import my.talnodor.Note;
import my.talnodor.NoteElem;
import my.talnodor.common.NoteRecycler;
import my.talnodor.newnote.noteelem.BitmapElem;
import my.talnodor.newnote.noteelem.CharElem;
import my.talnodor.storage.NoteStorage;

/**
 * This class is responsible for converting note files in the old serialized
 * format to the current format.
 */
public class NoteFormatConverter
{
	private static Note loadLegacyNote(String filename)
	{
		ObjectInputStream ois = null;
		FileInputStream fin = null;
		boolean done = false;
		Note note = new Note();
		File file = new File(filename);
		
	    if(file.exists())
	    {
			try
			{
				fin = new FileInputStream(file);
				ois = new ObjectInputStream(fin);
				note = (Note)ois.readObject();
				ois.close();
			}
	        catch(Exception e)
	        {
	    		Log.e("talnodor", "" + e);
	    		if(fin != null)
	    			try{fin.close();}catch(Exception e2){}
	    		//rename the broken one to .broken.bak<n>
	    		int attempt = 0;
	    		while(done == false)
	    		{
	    			done = file.renameTo(new File(filename + ".broken.bak" + attempt));
	    			if(++attempt > 200)
	    				break;
	    		}
	        }
	    }
	    
	    if(note.m_background == null)
	    	try{note.m_background = NoteStorage.createBackgroundBitmap();}catch(OutOfMemoryError oe){oe.printStackTrace();}
	    
	    return note;
	}
	
	private static Note2 buildDocument(Context context, Note note, String filename) {
		Note2 n2 = new Note2(context);
		n2.setFilePath(filename);
		
		for(NoteElem elem : (ArrayList<NoteElem>) note.m_note_elems){
			switch(elem.m_elem_type){
			case HANDWRITTEN:
				n2.appendElement(new BitmapElem(n2, elem.getBitmap()));
				break;
			case TYPED:
				n2.appendElement(new CharElem(n2, elem.getChar()));
				break;
			}
		}
		
		// The background first: setting it marks the note modified now.
		n2.setBitmap(note.m_background);
		n2.setCreatedDate(note.m_created_date);
		n2.setModifiedDate(note.m_last_modified_date);
		
		return n2;
	}
	
	/**
	 * Converts the note file at the given path and saves it in the new format.
	 * @param path the file's path
	 * @throws ConvertError if file conversion fails.
	 */
	public static void convertFile(Context context, String path) throws ConvertError
	{
		try{
			Log.v("NewNote", "from Compatible.convertFileFormat: open file:" + path);
			Note note = loadLegacyNote(path);

			Note2 n2 = buildDocument(context, note, path);
			n2.save();

			NoteRecycler.recycleNote(note);

		}catch(Exception e){
			throw new ConvertError("error converting: " + path);
		}
	}
}
