/*
 * Compound view that switches between a placeholder label and an editable field, and forwards user
 * actions to a single OnSearchActionListener. Tapping the placeholder calls enableSearch; the back
 * button does not disable search itself but reports BUTTON_BACK, leaving it to the listener to
 * call disableSearch. Suggestions come from a SuggestionsAdapter set by the caller:
 * updateLastSuggestions replaces its list and sizes the RecyclerView from the row count. The
 * searchEnabled flag guards both state changes, so the listener hears only real switches.
 */
package com.jalnotia.englishdictionary.customize.searchbar;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.englishdictionary.R;
import com.jalnotia.englishdictionary.customize.searchbar.adapter.SuggestionsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Search bar with a suggestion list below it. Disabled, it shows a placeholder that enables it
 * when tapped; enabled, it shows the text field and a back button. In speech mode it also shows
 * the speech, pro and dictionary buttons.
 */
public class MaterialSearchBar extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Codes passed to onButtonClicked; they are private, so a listener must match the numbers 1 to
     * 4 directly.
     */
    private static final int BUTTON_SPEECH = 1;
    private static final int BUTTON_PRO = 2;
    private static final int BUTTON_DICTIONARY = 3;
    private static final int BUTTON_BACK = 4;

    private TextView placeholder;
    private EditText searchEdit;
    private View btnBack;
    private View btnSpeech;
    private View btnPro;
    private View btnDictionary;
    private RecyclerView suggestionsList;

    /**
     * Null until setCustomSuggestionAdapter is called; while it is null, updateLastSuggestions
     * does nothing and clearSuggestions only hides the list.
     */
    private SuggestionsAdapter adapter;
    private OnSearchActionListener onSearchActionListener;
    /**
     * Starts false, so the first enableSearch always runs and a disableSearch before it returns at
     * once.
     */
    private boolean searchEnabled;

    public MaterialSearchBar(Context context) {
        super(context);
        init();
    }

    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        // Inflates the layout as children of this LinearLayout; every findViewById below searches
        // those children, so this must come first.
        inflate(getContext(), R.layout.searchbar, this);
        placeholder = findViewById(R.id.searchbar_placeholder);
        searchEdit = findViewById(R.id.searchbar_edit);
        btnBack = findViewById(R.id.searchbar_back);
        btnSpeech = findViewById(R.id.searchbar_speech);
        btnPro = findViewById(R.id.searchbar_pro);
        btnDictionary = findViewById(R.id.searchbar_dictionary);
        suggestionsList = findViewById(R.id.searchbar_suggestions);
        // The list needs a layout manager before any adapter rows can be laid out.
        suggestionsList.setLayoutManager(new LinearLayoutManager(getContext()));

        placeholder.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnSpeech.setOnClickListener(this);
        btnPro.setOnClickListener(this);
        btnDictionary.setOnClickListener(this);
        // The bar handles every click itself and sorts them in onClick by comparing view identity.
        searchEdit.setOnEditorActionListener(this);
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        this.onSearchActionListener = onSearchActionListener;
    }

    /**
     * Shows or hides the speech, pro and dictionary buttons.
     */
    public void setSpeechMode(boolean speechMode) {
        int visibility = speechMode ? VISIBLE : GONE;
        btnSpeech.setVisibility(visibility);
        btnPro.setVisibility(visibility);
        btnDictionary.setVisibility(visibility);
    }

    public void setCustomSuggestionAdapter(SuggestionsAdapter suggestionAdapter) {
        adapter = suggestionAdapter;
        suggestionsList.setAdapter(adapter);
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        searchEdit.addTextChangedListener(textWatcher);
    }

    public void setText(String text) {
        searchEdit.setText(text);
        // Puts the cursor at the end of the new text so further typing appends to it.
        searchEdit.setSelection(searchEdit.getText().length());
    }

    /**
     * Puts the suggestions into the adapter and shows the list, or hides it when there are none.
     */
    @SuppressWarnings("unchecked")
    public void updateLastSuggestions(List suggestions) {
        if (adapter == null) {
            return;
        }
        // The raw List is passed on unchecked, so its elements must be of the adapter's suggestion
        // type for binding to work.
        adapter.setSuggestions(suggestions);
        showSuggestionsList();
    }

    @SuppressWarnings("unchecked")
    public void clearSuggestions() {
        if (adapter != null) {
            // A new empty list rather than clearing the old one, so the list the caller passed
            // earlier is left unchanged.
            adapter.setSuggestions(new ArrayList<>());
        }
        hideSuggestionsList();
    }

    public void hideSuggestionsList() {
        suggestionsList.setVisibility(GONE);
    }

    /**
     * The list is one row per suggestion high, but at most half the screen; beyond that it
     * scrolls.
     */
    private void showSuggestionsList() {
        int count = adapter.getItemCount();
        if (count == 0) {
            hideSuggestionsList();
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Row height is in dp, so it is scaled by density: 4 rows of 48 dp at density 2.0 give 384
        // px.
        int height = (int) (count * adapter.getSingleViewHeight() * density);
        ViewGroup.LayoutParams params = suggestionsList.getLayoutParams();
        // Capped at half the screen height in pixels: on a 1600 px screen, 20 rows of 48 dp at
        // density 2.0 (1920 px) become 800 px.
        params.height = Math.min(height, getResources().getDisplayMetrics().heightPixels / 2);
        suggestionsList.setLayoutParams(params);
        suggestionsList.setVisibility(VISIBLE);
    }

    /**
     * Shows the text field with the keyboard and reports the new state. Does nothing when search
     * is already enabled.
     */
    public void enableSearch() {
        if (searchEnabled) {
            return;
        }
        searchEnabled = true;
        placeholder.setVisibility(GONE);
        searchEdit.setVisibility(VISIBLE);
        btnBack.setVisibility(VISIBLE);
        // Focus comes before showSoftInput, which acts on the focused field.
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a request the system may decline, so the keyboard can stay hidden.
            imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
        }
        if (onSearchActionListener != null) {
            onSearchActionListener.onSearchStateChanged(true);
        }
    }

    /**
     * Hides the text field, the keyboard and the list; the typed text is kept for the next
     * enableSearch.
     */
    public void disableSearch() {
        if (!searchEnabled) {
            return;
        }
        searchEnabled = false;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        searchEdit.clearFocus();
        searchEdit.setVisibility(GONE);
        btnBack.setVisibility(GONE);
        placeholder.setVisibility(VISIBLE);
        // Only the list is hidden; the adapter keeps its suggestions until the next update or
        // clear.
        hideSuggestionsList();
        if (onSearchActionListener != null) {
            onSearchActionListener.onSearchStateChanged(false);
        }
    }

    public boolean isSearchEnabled() {
        return searchEnabled;
    }

    @Override
    public void onClick(View v) {
        // The placeholder works even with no listener set; the other buttons do nothing until one
        // is set.
        if (v == placeholder) {
            enableSearch();
        } else if (onSearchActionListener != null) {
            if (v == btnSpeech) {
                onSearchActionListener.onButtonClicked(BUTTON_SPEECH);
            } else if (v == btnPro) {
                onSearchActionListener.onButtonClicked(BUTTON_PRO);
            } else if (v == btnDictionary) {
                onSearchActionListener.onButtonClicked(BUTTON_DICTIONARY);
            } else if (v == btnBack) {
                onSearchActionListener.onButtonClicked(BUTTON_BACK);
            }
        }
    }

    /**
     * The keyboard's search action, or Enter, confirms the typed text.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only key-down counts, so one Enter press confirms once and not again on key-up.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (onSearchActionListener != null) {
                // Passes the field's live Editable, not a copy, so a listener that keeps it sees
                // later edits.
                onSearchActionListener.onSearchConfirmed(searchEdit.getText());
            }
            // Returns true even without a listener, so the action is consumed and the default
            // editor handling does not run.
            return true;
        }
        return false;
    }

    /**
     * onSearchStateChanged fires only on a real change of state; onButtonClicked receives one of
     * the four codes above.
     */
    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
