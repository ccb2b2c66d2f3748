/*
 * Keeps a list of names in memory, mirrored to a text file with one name per line. load merges the
 * file's lines into the list, skipping duplicates, then rewrites the file. add, remove and replace
 * change the list and rewrite the whole file. contains reloads from the file before each check, so
 * edits made on disk are picked up.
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

public class NameStorage {
	
	private File storage;
	private ArrayList<String> values;
	
	public NameStorage(File file) {
		storage = file;
		this.values = new ArrayList<String>();
		// A missing file is created empty so load can read it; a creation failure is only printed.
		if(!storage.exists()) {
			try{
				storage.createNewFile();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	// deletes the file and empties the list
	public void purge() {
		if(storage.exists()){
			storage.delete();
		}
		values.clear();
	}

	// Loads the stored names from the file into the list.
		public void load() {
			try {
				DataInputStream input = new DataInputStream(
						new FileInputStream(storage));
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(input));
				String line;
				while ((line = reader.readLine()) != null) {
					if (!values.contains(line))
						values.add(line);
				}
				// Rewrites the file from the merged list, which drops any duplicate lines that
				// were on disk.
				save();
				reader.close();
				input.close();
			} catch (Exception e) {	
				e.printStackTrace();
				}
		}
		
		//saves the name list
		public void save() {
			try {
				FileWriter stream = new FileWriter(storage);
				BufferedWriter out = new BufferedWriter(stream);
				for (String value : values) {
					out.write(value);
					out.newLine();
				}
				out.close();
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		//checks if the name is in the list
		public boolean contains(String value) {
			load();
			return values.contains(value);
		}
		
		public void replace(String value, int i){
			// Replaces the entry at position i; an index outside the list throws
			// IndexOutOfBoundsException.
			values.set(i, value);
			save();
		}
		//adds the name of the player to the list
		public void add(String value) {
			if (!contains(value))
				values.add(value);
			save();
		}
		
		//removes a name from the list
		public void remove(String value) {
			if (contains(value))
				values.remove(value);
			save();
		}
		
		public ArrayList<String> getValues() {
			return values;
		}

}
