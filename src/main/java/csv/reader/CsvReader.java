/*
 * Parses CSV text into one String array per record. readNext pulls a physical line and walks it
 * one character at a time, switching into quoted mode at a field-opening quote. While quoted, it
 * pulls further lines until the closing quote. close() closes the underlying line reader.
 */
package csv.reader;

import csv.error.CsvParseException;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one comma-separated row per call. A field that starts with a double quote runs to the
 * closing quote, with "" for a quote inside it; it may span lines, each line break read as '\n'.
 */
public class CsvReader implements Closeable {
    private final LineReader lineReader;
    /**
     * Counts physical lines read, including continuation lines, so error messages point at the
     * line where input ran out.
     */
    private long lineNumber;

    public CsvReader(Reader reader){
        this.lineReader=new LineReader(new BufferedReader(reader),false);
    }

    public String[] readNext() throws IOException{
        String line=lineReader.readLine();
        if(line==null){
            return null;
        }
        lineNumber++;
        List<String> fields=new ArrayList<>();
        StringBuilder field=new StringBuilder();
        boolean quoted=false;
        // The loop goes on past the end of the line while quoted is true, which lets a quoted
        // field continue onto the next line.
        for(int i=0;i<line.length() || quoted;i++){
            if(i==line.length()){
                String next=lineReader.readLine();
                if(next==null){
                    throw new CsvParseException("Unclosed quote on line "+lineNumber,lineNumber,line);
                }
                lineNumber++;
                field.append('\n');
                line=next;
                // Set to -1 because the loop's i++ brings it to 0, the first character of the new
                // line.
                i=-1;
                continue;
            }
            char c=line.charAt(i);
            if(quoted){
                if(c!='"'){
                    field.append(c);
                }else if(i+1<line.length() && line.charAt(i+1)=='"'){
                    field.append(c);
                    i++;
                }else{
                    quoted=false;
                }
            }else if(c=='"' && field.length()==0){
                quoted=true;
            }else if(c==','){
                fields.add(field.toString());
                field.setLength(0);
            }else{
                field.append(c);
            }
        }
        // The last field has no trailing comma, so it is added here. An empty line yields one
        // empty field, and a,"b,c" yields a and b,c.
        fields.add(field.toString());
        return fields.toArray(new String[0]);
    }

    @Override
    public void close() throws IOException{
        lineReader.close();
    }
}
