/*
 * An IOException subtype whose constructor passes only the message to its superclass.
 */
package csv.error;

import java.io.IOException;

public class CsvParseException extends IOException{
    public CsvParseException(String message,long lineNumber,String content){
        super(message);
    }
}
