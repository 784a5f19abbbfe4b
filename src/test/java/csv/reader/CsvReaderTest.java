/*
 * Checks the CSV reader on in-memory text: plain and quoted fields, null at the end of input,
 * blank lines through the line reader, and an unclosed quote rejected as a parse error.
 */
package csv.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import csv.error.CsvParseException;

import org.junit.Test;

import java.io.BufferedReader;
import java.io.StringReader;

public class CsvReaderTest {

    @Test
    public void readsRowsAndQuotedFieldsThenNullAtTheEnd() throws Exception {
        CsvReader reader = new CsvReader(new StringReader(
                "1,Salary,5000,income,05 Mar,10:00 AM\n2,\"Rent, flat\",\"say \"\"hi\"\"\",expense,,\n"));
        assertArrayEquals(new String[]{"1", "Salary", "5000", "income", "05 Mar", "10:00 AM"}, reader.readNext());
        assertArrayEquals(new String[]{"2", "Rent, flat", "say \"hi\"", "expense", "", ""}, reader.readNext());
        assertNull(reader.readNext());
    }

    @Test
    public void manualLineReaderReturnsBlankLinesAndNullOnlyAtTheEnd() throws Exception {
        // A blank line must come back as an empty string rather than null, so callers can tell it
        // apart from the end of input.
        LineReader reader = new LineReader(new BufferedReader(new StringReader("a\n\nb\n")), true);
        assertEquals("a", reader.readLine());
        assertEquals("", reader.readLine());
        assertEquals("b", reader.readLine());
        assertNull(reader.readLine());
    }

    @Test
    public void unclosedQuoteIsAParseError() throws Exception {
        // The first row reads fine; the error must come from the second row, whose opening quote
        // is never closed.
        CsvReader reader = new CsvReader(new StringReader("1,ok\n2,\"open,end\n"));
        reader.readNext();
        try {
            reader.readNext();
            fail("unclosed quote accepted");
        } catch (CsvParseException expected) {
            // the malformed row is rejected
        }
    }
}
