/*
 * Keeps a set of text lines in memory, mirrored to a file with one entry per line. load reads the
 * file, drops repeated lines, then writes the deduplicated list back, and save overwrites the file
 * with the list in order. Every add or remove first reloads through contains, so the file's
 * contents win over unsaved in-memory changes, and each change is written out at once. getValues
 * hands out the live list, so callers see later loads and can alter it.
 */
package com.yahoo.firehawks_general.RuleRewards;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class NameStorage
{
    private File storage;
    private ArrayList<String> values;

    public NameStorage(File stor)
    {
        this.storage = stor;
        this.values = new ArrayList<String>();

        // The file is created up front so a later load finds something to read; a failure is only
        // printed, and load then prints its own error.
        if(!stor.exists())
        {
            try
            {
                stor.createNewFile();
            }
            catch(IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }
    
    public void purge()
    {
    	if(storage.exists())
    	{
    		storage.delete();
    	}
    	// The list is emptied too, since a load finds no file to clear it from and save would
    	// write the old entries back.
    	this.values.clear();
    }

    public void load()
    {
        try
        {
            DataInputStream input = new DataInputStream(new FileInputStream(this.storage));
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));

            this.values.clear();

            String line;
            // Example: the lines Steve, Alex, Steve become [Steve, Alex], and save then rewrites
            // the file with just those two lines.
            while((line = reader.readLine()) != null)
            {
                if(!this.values.contains(line))
                    this.values.add(line);
            }
            save(); //Rewrite the file without duplicate lines
            reader.close();
            input.close();
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }

    public void save()
    {
        try
        {
            FileWriter stream = new FileWriter(this.storage);
            BufferedWriter out = new BufferedWriter(stream);

            for(String value : values)
            {
                out.write(value);
                out.newLine();
            }

            out.close();
            stream.close();
        }
        catch(IOException ex) { ex.printStackTrace(); }
    }

    public boolean contains(String value)
    {
        this.load();
        return this.values.contains(value);
    }
    
    /**
     * Overwrites the entry at position index rather than adding one; ArrayList.set throws for a
     * position outside 0 to size-1.
     */
    public void replace(String value, int index)
    {
    	values.set(index, value);
    	this.save();
    }

    public void add(String value)
    {
        if(!this.contains(value))
            this.values.add(value);
        
        this.save();
    }

    public void remove(String value)
    {
        if(this.contains(value))
            this.values.remove(value);
        
        this.save();
    }

    public ArrayList<String> getValues() { return this.values; }
}
