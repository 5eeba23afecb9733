/*
 * Stand-in for AndroidPdfViewer's PDFView (a renderer: the real one draws pages through a native
 * PDF library). A plain View that takes the document through fromFile(...).load() and keeps it;
 * no page is drawn.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private volatile File document;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            document = file;
            postInvalidate();
        }
    }
}
