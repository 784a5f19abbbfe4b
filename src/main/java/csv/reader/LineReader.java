/*
 * Reads text lines from a BufferedReader, either through its own readLine or, in manual mode, one
 * character at a time up to a newline.
 */
package csv.reader;

import java.io.BufferedReader;
import java.io.IOException;

public class LineReader {
    private final BufferedReader reader;
    private final boolean manualMode;

    public LineReader(BufferedReader reader,boolean manualParse){
        this.reader=reader;
        this.manualMode=manualParse;
    }
    /**
     * Only a newline ends a line, so a trailing carriage return stays in the text; the newline
     * itself is consumed and not kept.
     */
    private String readCharLine() throws IOException{
        StringBuilder builder=new StringBuilder(1024);
        int next;
        while(((next=reader.read())>-1) && next!='\n'){
            builder.append((char)next);
        }
        // Only end of stream with nothing read returns null; an empty line returns "".
        return builder.length()>0 || next>-1?builder.toString():null;
    }

    public String readLine() throws IOException{
        return manualMode?readCharLine(): reader.readLine();
    }

    public void close() throws IOException{
        reader.close();
    }
}
