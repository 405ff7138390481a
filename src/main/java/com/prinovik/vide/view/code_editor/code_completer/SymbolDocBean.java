/*
 * Holds the documentation location for a completion symbol. The documentUrl is read from JSON, and
 * the prefix and symbol name are set afterwards; getDocumentUrlOrFilePath joins the prefix and
 * documentUrl into one location.
 */
package com.prinovik.vide.view.code_editor.code_completer;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;

@Keep
public final class SymbolDocBean {

    @SerializedName("documentUrl")
    private final String documentUrl;

    private String symbol;
    private String prefix;

    public SymbolDocBean() {
        documentUrl = "";
        symbol = "";
        prefix = "";
    }

    public final String getDocumentUrlOrFilePath() {
        String prefix = this.prefix;
        // Puts exactly one separator between the two parts: with separator '/', the prefix "docs"
        // or "docs/" and documentUrl "a.html" both give "docs/a.html".
        return Intrinsics.stringPlus(prefix, prefix.endsWith(String.valueOf(File.separatorChar)) ? documentUrl : File.separatorChar + documentUrl);
    }

    public final String getSymbol() {
        return symbol;
    }

    public final void setDocumentHtmlPrefix(String prefix) {
        Intrinsics.checkNotNullParameter(prefix, "prefix");
        this.prefix = prefix;
    }

    public final void setSymbolName(String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        this.symbol = symbol;
    }
}
