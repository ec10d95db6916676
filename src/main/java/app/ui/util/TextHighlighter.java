package app.ui.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import app.common.helpers.CommonHelpers;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps a list of text views and marks query matches in their text with an optional colour span
 * and an optional bold or italic style.
 */
public class TextHighlighter {

    /**
     * Returns the start offsets of each match in fullText, in ascending order; an empty list means
     * nothing is highlighted.
     */
    public interface MatchFinder {
        ArrayList<Integer> findMatches(String fullText, String query);
    }

    public static final MatchFinder plainMatcher = new MatchFinder() {
        @Override
        public ArrayList<Integer> findMatches(String fullText, String query) {
            ArrayList<Integer> matches = new ArrayList<>();
            String searchTerm = CommonHelpers.normalizeLowerReplace(query, Locale.ROOT, "đ", "d");
            String searchText = CommonHelpers.normalizeLowerReplace(fullText, Locale.ROOT, "đ", "d");

            int fullTextIndex = 0;

            while ((fullTextIndex = searchText.indexOf(searchTerm, fullTextIndex)) != -1) {
                matches.add(fullTextIndex);
                // Advancing by one instead of by the query length also reports overlapping
                // matches: "aa" in "aaa" gives offsets 0 and 1.
                fullTextIndex++;
            }
            return matches;
        }
    };

    public static final MatchFinder wordBoundaryMatcher = new MatchFinder() {
        @Override
        public ArrayList<Integer> findMatches(String fullText, String query) {
            ArrayList<Integer> matches = new ArrayList<>();
            String searchTerm = CommonHelpers.normalizeLowerReplace(query, Locale.ROOT, "đ", "d");
            String searchText = CommonHelpers.normalizeLowerReplace(fullText, Locale.ROOT, "đ", "d");
            // Each punctuation character becomes exactly one space, so the text keeps its length
            // and offsets found here still line up with the text before replacement.
            searchText = searchText.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");

            int fullTextIndex = 0;

            while ((fullTextIndex = searchText.indexOf(searchTerm, fullTextIndex)) != -1) {
                int atIndex = fullTextIndex - 1;

                /* A match at the very start of the text also counts */
                boolean endsOnBoundary = true;
                if (atIndex >= 0) {
                    // The character before the match is read from the unmodified fullText. Only
                    // the start of a match is checked: "cat" is rejected in "concat" but accepted
                    // in "the cats".
                    endsOnBoundary = " .\n,?;'\"@#$%^&*()-+=[]{}\\|_/><".indexOf(fullText.charAt(atIndex)) > -1;
                }
                if (endsOnBoundary) {
                    matches.add(fullTextIndex);
                }

                fullTextIndex++;
            }
            return matches;
        }
    };

    /**
     * Same matching rules as wordBoundaryMatcher.
     */
    public static final MatchFinder wordBoundaryMatcherAlt = new MatchFinder() {
        @Override
        public ArrayList<Integer> findMatches(String fullText, String query) {
            ArrayList<Integer> matches = new ArrayList<>();
            String searchTerm = CommonHelpers.normalizeLowerReplace(query, Locale.ROOT, "đ", "d");
            String searchText = CommonHelpers.normalizeLowerReplace(fullText, Locale.ROOT, "đ", "d");
            searchText = searchText.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");

            int fullTextIndex = 0;

            while ((fullTextIndex = searchText.indexOf(searchTerm, fullTextIndex)) != -1) {
                int atIndex = fullTextIndex - 1;

                /* A match at the very start of the text also counts */
                boolean endsOnBoundary = true;
                if (atIndex >= 0) {
                    endsOnBoundary = " .\n,?;'\"@#$%^&*()-+=[]{}\\|_/><".indexOf(fullText.charAt(atIndex)) > -1;
                }
                if (endsOnBoundary) {
                    matches.add(fullTextIndex);
                }

                fullTextIndex++;
            }
            return matches;
        }
    };

    public ArrayList<TextView> views;
    public String query;
    public ForegroundColorSpan highlightColorSpan;

    /**
     * STYLE FLAGS FOR THE HIGHLIGHTED TEXT
     */
    public boolean bold;
    public boolean italic;


    public TextHighlighter() {
        views = new ArrayList<>();
        bold = false;
        italic = false;
    }


    /**
     * Sets the colour used to highlight the matches
     */
    public TextHighlighter setHighlightColor(int color) {
        highlightColorSpan = new ForegroundColorSpan(color);
        return this;
    }


    /**
     * ADD THIS VIEW TO THE LIST OF THOSE THAT WILL BE HIGHLIGHTED, IF IT IS A TEXT VIEW
     */
    public TextHighlighter addView(View view) {
        if (view instanceof TextView && !this.views.contains(view)) {
            this.views.add((TextView) view);
        }
        return this;
    }


    /**
     * Sets this query to all views this {@link TextHighlighter} knows about currently
     * @param query search query
     */
    public void setQueryOnViews(String query, MatchFinder matchFinder) {
        // The raw query is stored as given, before the null check and trimming.
        this.query = query;

        if (query == null || query.isEmpty()) {
            resetViews();
            return;
        }

        /* Trim the query */
        query = query.trim();

        /* Replace with single space each instance of these tokens found in the query string */
        String modifiedQuery;
        // The query gets the same punctuation-to-space rule as the matchers, so "foo.bar" is
        // searched as "foo bar".
        modifiedQuery = query.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");

        for (TextView view : this.views) {
            if (view == null) {
                continue;
            }

            CharSequence text = view.getText();
            String strText = text.toString();
            if (strText.isEmpty()) {
                continue;
            }

            ArrayList<Integer> matches = matchFinder.findMatches(strText, modifiedQuery);
            // The view's current text is wrapped as plain text, dropping any spans it already carries.
            Spannable highlighted = new SpannableString(strText);
            highlighted = applySpans(highlighted, modifiedQuery, matches);
            view.setText(highlighted, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * CLEAR ANY PREVIOUS HIGHLIGHTING FROM THE REGISTERED VIEWS
     */
    public final void resetViews() {
        for (TextView view : this.views) {
            if (view == null) {
                continue;
            }

            /* Get the views text and apply no spans or highlighting */
            String text = view.getText().toString();
            // Setting a plain String drops every span on the view, including spans this class did
            // not add.
            view.setText(text);
        }
    }

    /**
     * SETS THE QUERY FOR HIGHLIGHTING ON OUR TEXT VIEWS
     *
     * @param query the search query to highlight
     */
    public void setQuery(String query, MatchFinder matchFinder) {
        // Unlike setQueryOnViews, this path may shorten each view's text through highlightView.
        this.query = query;

        if (query == null || query.isEmpty()) {
            resetViews();
            return;
        }

        /* Trim the query */
        query = query.trim();
        /* Replace with single space each instance of these tokens found in the query string */
        String modifiedQuery = query.replaceAll("[_~@#$%^&*\\-+=|<>.,?!:;()/'\"]", " ");

        for (TextView view : this.views) {
            highlightView(view, modifiedQuery, matchFinder);
        }
    }

    /**
     * The actual highlighting logic is here; long text is shortened with a leading "..." so the match stays visible
     */
    public final void highlightView(TextView view, String query, MatchFinder matchFinder) {
        if (view == null) {
            return;
        }

        String oldText = view.getText().toString();
        String simpleQuery = CommonHelpers.normalizeLowerReplace(query, Locale.ROOT, "đ", "d");
        // Line separators become spaces, so a shortened preview stays on one line.
        oldText = oldText.replace(System.lineSeparator(), " ");
        String simpleText = StringUtils.normalize(oldText);
        simpleText = simpleText.toLowerCase(Locale.ROOT).replace("đ", "d");
        int idx = simpleText.indexOf(simpleQuery, 0);
        int idxOld = idx;
        boolean isAfterSpace = false;
        // Prefers the first match that has a space before it; otherwise the first match is kept.
        // With no match at all, idxOld stays -1.
        while (idx != -1 && !isAfterSpace) {
            isAfterSpace = idx - 1 > 0 && simpleText.charAt(idx - 1) == ' ';
            if (isAfterSpace) {
                idxOld = idx;
            }
            idx++;
            idx = simpleText.indexOf(simpleQuery, idx);
        }

        final int maxLen = 25;
        int stringLen = simpleQuery.length();
        int tail = idxOld + stringLen - 1;
        int last = oldText.length() - 1;
        // Worked example with a 5-char query at 30 in 100 chars: tail 34, remove 9 + 3 = 12, so
        // the text becomes "..." plus substring(12) and the match ends at index 25.
        if (idxOld != -1 && tail > maxLen) {
            int removeLen = tail - maxLen;
            // When little text follows the match, the cut is based on the text end instead. For 60
            // chars with the match at 40, it removes 31 + 3 = 34 chars.
            if (last - idxOld <= maxLen) {
                removeLen = last - maxLen - 3;// "..." 3 chars
            }
            removeLen += 3;
            String head = CommonHelpers.newBuilderString("...").append(oldText.substring(removeLen)).toString();
            oldText = head;
        }

        SpannableString spanText = new SpannableString(oldText);

        /* Apply each match on the text view */
        ArrayList<Integer> matches = matchFinder.findMatches(oldText, query);
        view.setText(applySpans(spanText, query, matches), TextView.BufferType.NORMAL);
    }

    /**
     * Do highlighting and bolding operations on the matches
     *
     * @param spText the original text in spannable form
     * @param query    search query
     */
    public final Spannable applySpans(Spannable spText, String query, ArrayList<Integer> matches) {
        /* Avoid mutating the original spText */
        Spannable spannable = new SpannableString(spText);

        // Works on a copy, so the Spannable passed in is never changed.
        boolean textEmpty = spText.toString().isEmpty();
        int textLength = spText.length();

        /* No markup was requested so don't do any formatting */
        boolean noFormatting = highlightColorSpan == null && !bold && !italic;

        // Empty text or no requested formatting returns the copy with no new spans.
        if (textEmpty || noFormatting) {
            return spannable;
        }

        int matchStart, queryStringLength, matchEnd;
        CharacterStyle style;

        for (int matchIndex : matches) {
            matchStart = matchIndex;
            queryStringLength = query.length();
            matchEnd = matchIndex + queryStringLength;
            // The end is clipped to the text: a match at 8 with a 5-char query in 10 chars covers
            // 8 to 10.
            if (matchEnd > textLength) {
                matchEnd = textLength;
            }

            /* Set the colour, wrapped in a new CharacterStyle for each match */
            if (highlightColorSpan != null) {
                // Setting the same span object again only moves it, so each match gets its own
                // wrapped copy of the colour span.
                spannable.setSpan(CharacterStyle.wrap(highlightColorSpan), matchStart, matchEnd, 0);
            }

            /* Set the style ( bold or italic or both ) */
            if (!bold && !italic) {
                /* No bold or italic set so remove all styles */
                style = new StyleSpan(Typeface.NORMAL);
            } else if (bold && !italic) {
                // A style span is added even when only a colour is set; with neither flag it is
                // Typeface.NORMAL.
                style = new StyleSpan(Typeface.BOLD);
            } else if (!bold && italic) {
                style = new StyleSpan(Typeface.ITALIC);
            } else {
                /* Both bold and italic requested */
                style = new StyleSpan(Typeface.BOLD_ITALIC);
            }

            /* Change the style */
            spannable.setSpan(style, matchStart, matchEnd, 0);
        }

        return spannable;
    }
}
