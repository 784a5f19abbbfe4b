package csv.quoting;

/**
 * Quotes one CSV field the way CsvReader reads it back: a field holding a comma, a double quote or
 * a line break is wrapped in double quotes, with "" for each quote inside. Others stay as they are.
 */
public class FieldQuoter {
    public static String quote(String field){
        if(field.contains(",") || field.contains("\"") || field.contains("\n") || field.contains("\r")){
            return "\""+field.replace("\"","\"\"")+"\"";
        }
        return field;
    }
}
