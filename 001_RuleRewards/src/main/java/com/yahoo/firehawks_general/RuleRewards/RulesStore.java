/*
 * Holds the rules text as an in-memory list of lines backed by a file, so onCommand can print it.
 * load reads the file, drops repeated lines and rewrites the file deduplicated; save writes the
 * list back in order. Unlike the name store, contains, add and remove work only on memory and
 * never reload or save, so their changes reach disk only through a later save.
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

public class RulesStore
{
    private File rules;
    private ArrayList<String> values;

    public RulesStore(File stor)
    {
        this.rules = stor;
        this.values = new ArrayList<String>();

        // An empty file is created so the first load succeeds and shows no rules until lines are
        // written into it.
        if(!stor.exists())
        {
            try
            {
                stor.createNewFile();
            }
            catch(java.io.IOException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    public void load()
    {
        try
        {
            DataInputStream input = new DataInputStream(new FileInputStream(this.rules));
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));

            this.values.clear();

            String line;
            while((line = reader.readLine()) != null)
            {
                // Duplicate removal applies to rules too: two identical lines, such as two blank
                // spacer lines, collapse into one, and the rewrite makes that change permanent in
                // the file.
                if(!this.values.contains(line))
                    this.values.add(line);
            }

            this.save(); //Rewrite the file without duplicate lines
            reader.close();
            input.close();
        }
        catch(Exception ex) { ex.printStackTrace(); }
    }

    public void save()
    {
        try
        {
            FileWriter stream = new FileWriter(this.rules);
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

    public boolean contains(String value) { return this.values.contains(value); }

    public void add(String value)
    {
        if(!this.contains(value))
            this.values.add(value);
    }

    public void remove(String value)
    {
        if(this.contains(value))
            this.values.remove(value);
    }

    public ArrayList<String> getValues() { return this.values; }
}
