/*
 * Handles list selections in three ways chosen by kind. Kind 0 recolors the selected and previous
 * entries of an equalizer gallery and, when the gallery is active, applies the chosen preset to
 * its EqActivity and syncs effects to the player. Kind 1 un-hides the list selection of a
 * dropdown, and any other kind copies a search suggestion into a SearchView's query.
 * onNothingSelected does nothing for any kind.
 */
package ui.equalizer;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;

import app.lottie.MultiTypeHolder;

import app.storage.OptionsStore;

import com.at.components.equalizer.EqActivity;
import com.at.components.equalizer.Gallery;
import com.at.components.options.Options;
import com.at.player.PlayerService;

import db.EventLogger;

import kotlin.text.StringsKt;

import java.util.Properties;

import popup.AppConfig;
import popup.ThemeDrawable;

import playlist.PlaylistItemViewHolder;

public final class SelectionListener implements AdapterView.OnItemSelectedListener {


    public final int kind;
    public final Object target;

    public SelectionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int index, long id) {
        switch (this.kind) {
            case 0: {
                TextView textView = (TextView) view;
                Gallery equalizerBandGalleryAdapter = (Gallery) this.target;
                // When the gallery is inactive, both the new and the previous entry get
                // inactiveColor; otherwise they get selectedColor and unselectedColor.
                int n = equalizerBandGalleryAdapter.inactiveColor;
                if (textView != null) {
                    textView.setTextColor(equalizerBandGalleryAdapter.active ? equalizerBandGalleryAdapter.selectedColor : n);
                }
                // The previous entry is reset only when it differs from the new one, so
                // reselecting the same view keeps its selected color.
                if (equalizerBandGalleryAdapter.selectedView != textView && equalizerBandGalleryAdapter.selectedView != null) {
                    equalizerBandGalleryAdapter.selectedView.setTextColor(equalizerBandGalleryAdapter.active ? equalizerBandGalleryAdapter.unselectedColor : n);
                }
                equalizerBandGalleryAdapter.selectedView = textView;
                // The selection is remembered even when inactive, but only an active gallery with
                // a listener goes on to change presets.
                if (!equalizerBandGalleryAdapter.active) {
                    return;
                }
                PlaylistItemViewHolder listener = equalizerBandGalleryAdapter.selectionListener;
                if (listener == null) {
                    return;
                }
                EqActivity equalizerActivity = (EqActivity) ((MultiTypeHolder) listener).payload;
                // suppressPresetChange skips enableEqualizer for one selection and is then
                // cleared, so the next selection enables it again.
                if (!equalizerActivity.suppressPresetChange) {
                    EqActivity.enableEqualizer(equalizerActivity);
                }
                equalizerActivity.suppressPresetChange = false;
                equalizerActivity.presetIndex = index;
                // Presets are applied only when the band levels have not been hand-edited; the
                // custom index reads the stored custom levels, with a default CSV built from
                // bandCount as fallback.
                if (!equalizerActivity.bandLevelsChanged) {
                    equalizerActivity.presetIndex = index;
                    Options.eqPresetIndex = index;
                    if (index == equalizerActivity.customPresetIndex) {
                        Properties properties = OptionsStore.properties;
                        String eqBandLevelsCustom = Options.eqBandLevelsCustom;
                        Handler handler = PlayerService.Companion.getMainHandler();
                        OptionsStore.valueOrDefault(eqBandLevelsCustom, EventLogger.defaultCsv(equalizerActivity.bandCount));
                    } else {
                        Properties properties = OptionsStore.properties;
                        // The table is split on semicolons and indexed directly, so index 1 picks
                        // 500,300,-200,400,400, and an index past the split array throws
                        // ArrayIndexOutOfBoundsException.
                        String presetBandLevels = StringsKt.split("300,0,0,0,300;500,300,-200,400,400;600,0,200,400,100;0,0,0,0,0;300,0,0,200,-100;400,100,900,300,0;500,300,0,100,300;400,200,-200,200,500;-100,200,500,100,-200;500,300,-100,300,500;0,800,400,100,1000;-170,270,50,-220,200;", new String[]{";"}, false, 0).toArray(new String[0])[index];
                        Handler handler = PlayerService.Companion.getMainHandler();
                        OptionsStore.valueOrDefault(presetBandLevels, EventLogger.defaultCsv(equalizerActivity.bandCount));
                    }
                    equalizerActivity.scheduleEqRefresh();
                    EqActivity.syncEffectsToPlayer();
                } else if (equalizerActivity.bandLevelsChanged && index == equalizerActivity.customPresetIndex) {
                    equalizerActivity.bandLevelsChanged = false;
                }
                Gallery presetGallery = equalizerActivity.presetGallery;
                if (presetGallery != null) {
                    presetGallery.refresh(true);
                }
                return;
            }
            case 1:
                // -1 is AdapterView.INVALID_POSITION, so only a real position makes the dropdown
                // show its list selection again.
                if (index != -1) {
                    ThemeDrawable appCompatAutoCompleteTextView = ((AppConfig) this.target).dropdown;
                    if (appCompatAutoCompleteTextView != null) {
                        appCompatAutoCompleteTextView.setListSelectionHidden(false);
                    }
                }
                return;
            // Any other kind treats target as a SearchView and puts the suggestion at index into
            // its query, unsubmitted.
            default:
                SearchView searchView = (SearchView) this.target;
                CursorAdapter suggestions = searchView.getSuggestionsAdapter();
                // Each check short-circuits, so a missing adapter or cursor, or an index the
                // cursor cannot move to, leaves the query as it was.
                if (suggestions != null && suggestions.getCursor() != null && suggestions.getCursor().moveToPosition(index)) {
                    searchView.setQuery(suggestions.convertToString(suggestions.getCursor()), false);
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        int kind = this.kind;
    }

    private final void ignoreSelectionOne(AdapterView<?> adapterView) {}

    private final void ignoreSelectionTwo(AdapterView<?> adapterView) {}

    private final void ignoreSelectionThree(AdapterView<?> adapterView) {}
}
