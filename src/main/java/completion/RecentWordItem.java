package completion;

import app.completion.CompleteItemType;

/**
 * A word the user typed recently, with where it stood; two items with the same word are equal.
 */
public class RecentWordItem extends WordItem {

    public final int startIndex;

    public final int endIndex;

    public RecentWordItem(int startIndex, int endIndex, String word) {
        super(word);
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public CompleteItemType getItemKind() {
        return CompleteItemType.TEXT;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RecentWordItem && wordName.equals(((RecentWordItem) other).wordName);
    }

    @Override
    public int hashCode() {
        return wordName.hashCode();
    }
}
