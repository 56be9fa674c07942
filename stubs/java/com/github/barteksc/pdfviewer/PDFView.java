/* Stand-in for the PDF viewer library (a renderer; the served fork needs native code): draws
   nothing. load() reads the document, checks that it is a PDF, counts its pages and calls the
   load or error listener, synchronously. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page count comes from matching /Type /Page (not /Pages) in the raw bytes, whereas the
 * library gets it from Pdfium after opening the document, so only page objects written out as
 * plain text are counted here.
 */
public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> getContext().getContentResolver().openInputStream(uri));
    }

    public int getPageCount() {
        return pageCount;
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {

        private final Source source;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(Source source) {
            this.source = source;
        }

        // 不渲染页面: 以下设置没有作用
        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            return this;
        }

        public Configurator linkHandler(LinkHandler handler) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public void load() {
            pageCount = 0;
            int pages;
            try {
                pages = countPages(readAll());
            } catch (Exception e) {
                if (onError != null) {
                    onError.onError(e);
                }
                return;
            }
            pageCount = pages;
            if (onLoad != null) {
                onLoad.loadComplete(pages);
            }
        }

        private String readAll() throws IOException {
            try (InputStream in = source.open()) {
                if (in == null) {
                    throw new IOException("cannot open the document");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // ISO-8859-1 keeps one char per byte
                return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }

        private int countPages(String document) throws IOException {
            if (!document.startsWith("%PDF-")) {
                throw new IOException("not a PDF");
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(document); m.find(); ) {
                pages++;
            }
            if (pages == 0) {
                throw new IOException("PDF without pages");
            }
            return pages;
        }
    }
}
