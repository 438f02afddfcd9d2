package com.ti.eps.nav.host.gui.utilities;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * The LimitDocument class limits the number of characters the document can hold.
 */
public class LimitDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    /**
     * The maximum number of characters the document allows.
     */    
    private int limit;

    /**
     * Constructs a LimitDocument class with a specific limit.
     * 
     * @param limit maximum number of characters the document allows
     */
    public LimitDocument(final int limit) {
        super();
        this.limit = limit;
    }
    
    /**
     * Returns the limit; the maximum number of characters. 
     * 
     * @return maximum number of characters the document allows
     */
    public final int getLimit() {
        return limit;
    }
    
    /**
     * Inserts the string at a specific offset if the resulting length does not
     * exceed the preset limit; beeps otherwise.
     * 
     * @param offset position in the document to insert content >= 0
     * @param str string to insert; does nothing with null strings
     * @param attr attributes to apply to the inserted content
     * 
     * @throws BadLocationException if the tagged location is invalid
     */
    public void insertString(final int offset, final String str,
            final AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }

        // The check uses the whole inserted string, so pasting text that would overflow is
        // rejected in full and not truncated. A negative limit rejects every non-empty insert.
        if ((getLength() + str.length()) <= limit) {
            super.insertString(offset, str, attr);
        } else {
            Toolkit.getDefaultToolkit().beep();
        }

    }

}
