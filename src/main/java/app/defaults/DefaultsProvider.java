/*
 * Supplies default values on demand: the integer passed to the constructor picks which value
 * invoke computes, and invoke recomputes it on every call because nothing is cached here. Some
 * branches build storage paths from other lazily held roots such as Directories.songsDirectory and
 * FileUtils.rootPath. Others build fixed lists of picture and title entries whose names start with
 * AppConfig.getApiKey(). One branch builds a channel list illustrated with random thumbnails and
 * reorders it for the current season, so repeated calls can return different picture names.
 */
package app.defaults;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import app.dispatch2.ConfigHolder;
import app.playback.SearchLauncher;
import app.support.AppConfig;
import app.support.DelayedTimer;
import app.support.DropboxFiles;
import app.support.FileUtils;
import app.support.GenreItem;
import app.support.ImageRef;
import app.support.ImageTitle;
import app.support.LocaleHelper;
import app.support.SeasonStrings;
import app.support.StringDecoder;
import app.ui.DialogUtils;
import app.ui.lists.ChannelFragment;
import com.at.BaseApplication;
import com.at.ui.widgets.WidgetProvider;

import android.os.Environment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A single dispatcher with no mutable state: the selector is fixed at construction, and ids of 29
 * or above, or negative ids, all fall to the default branch.
 */
public final class DefaultsProvider implements Function0<Object> {
    /**
     * Branch selector read by invoke; 0 to 28 name explicit cases and any other value yields the
     * Sounds/Notifications path.
     */
    public final /* synthetic */ int $r8$classId;

    public /* synthetic */ DefaultsProvider(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // Joins the songs root with a fixed suffix, and reading songsDirectory forces that
                // lazy first. Directories passes id 0 for its notificationsDirectory, so that
                // field resolves under the songs root.
                return (String) Directories.songsDirectory.getValue() + "/library/songs";
            case 1:
                return StringDecoder.decode("");
            case 2:
                // The prefix is added unconditionally, so the lazily held value is expected to
                // carry no scheme of its own.
                return "https://" + (String) AppleMusicHelper.musicApiUrl.getValue();
            case 3:
                // Appends /v1 to the stored web URL to give a versioned base; the stored value is
                // used exactly as it is.
                return (String) AppleMusicHelper.musicWebUrl.getValue() + "/v1";
            case 4:
                // Returns a new ConfigHolder on each call, so sharing one instance depends on the
                // caller caching the result.
                return new ConfigHolder();
            case 5:
                return StringDecoder.decode("");
            case 6:
                // Only reads the INSTANCE field, which makes the JVM initialize SearchLauncher if
                // it has not been initialized yet, then reports Unit.
                SearchLauncher searchLauncher = SearchLauncher.INSTANCE;
                return Unit.INSTANCE;
            case 7:
                return StringDecoder.decode("");
            case 8:
                return StringDecoder.decode("");
            case 9:
                return StringDecoder.decode("");
            case 10:
                return StringDecoder.decode("");
            case 11:
                return StringDecoder.decode("");
            case 12:
                return StringDecoder.decode("");
            case 13:
                return StringDecoder.decode("");
            case 14:
                return StringDecoder.decode("");
            case 15:
                return StringDecoder.decode("");
            case 16:
                return StringDecoder.decode("");
            case 17:
                // As in case 6, reading INSTANCE only triggers class initialization of DialogUtils
                // before Unit is returned.
                DialogUtils dialogUtils = DialogUtils.INSTANCE;
                return Unit.INSTANCE;
            case 18:
                // Each call yields a separate WidgetProvider.
                return new WidgetProvider();
            case 19:
                DelayedTimer delayedTimer = new DelayedTimer();
                // startTime is overwritten with -1 before the timer is handed out, so every caller
                // receives it in that state.
                delayedTimer.startTime = -1L;
                return delayedTimer;
            case 20:
                // Each id in this list receives one randomly chosen picture entry in the loop
                // below.
                List extraIds = CollectionsKt.listOf(new Integer[0]);
                Lazy state = AppConfig.preset28;
                // Six fixed entries come first. Each name is the API key followed by a short
                // suffix (hm, sm, i, st, mt, ft) and is paired with its own title id, and
                // getApiKey is called again for each one.
                String hmName = AppConfig.getApiKey() + "hm";
                ImageTitle imageTitle = new ImageTitle(hmName, 2131886735);
                String smName = AppConfig.getApiKey() + "sm";
                ImageTitle imageTitle2 = new ImageTitle(smName, 2131887361);
                String iName = AppConfig.getApiKey() + "i";
                ImageTitle imageTitle3 = new ImageTitle(iName, 2131886655);
                String stName = AppConfig.getApiKey() + "st";
                ImageTitle imageTitle4 = new ImageTitle(stName, 2131887429);
                String mtName = AppConfig.getApiKey() + "mt";
                ImageTitle imageTitle5 = new ImageTitle(mtName, 2131886986);
                String ftName = AppConfig.getApiKey() + "ft";
                ImageTitle imageTitle6 = new ImageTitle(ftName, 2131886535);
                // The list is mutable so the loops below can append to it; the final order is
                // fixed entries, extra ids, genres, then languages.
                List imageTitles = CollectionsKt.mutableListOf(new ImageTitle[]{imageTitle, imageTitle2, imageTitle3, imageTitle4, imageTitle5, imageTitle6});
                Iterator it = extraIds.iterator();
                while (it.hasNext()) {
                    // nextInt(1, 5) excludes its upper bound, so the suffix is p1 to p4, and
                    // repeated calls may pick different pictures.
                    int intValue = ((Number) it.next()).intValue();
                    Lazy itemState = AppConfig.preset28;
                    String prefix = AppConfig.getApiKey();
                    // Picks one of the numbered picture variants at random.
                    String pictureName = prefix + "p" + Random.Default.nextInt(1, 5);
                    imageTitles.add(new ImageTitle(pictureName, intValue));
                }
                Lazy genreState = AppConfig.preset28;
                // Genre entries come from buildGenreItems with the main activity and 26, and each
                // one contributes its image name and genre id unchanged. The activity is read at
                // call time, so this branch needs it to be set.
                Iterator it2 = java.util.Arrays.asList(AppConfig.buildGenreItems(BaseApplication.mainActivity, 26)).iterator();
                while (it2.hasNext()) {
                    GenreItem genreItem = (GenreItem) it2.next();
                    String imageName = genreItem.imageName;
                    imageTitles.add(new ImageTitle(imageName, genreItem.genreId));
                }
                LocaleHelper localeHelper = LocaleHelper.INSTANCE;
                ArrayList arrayList = new ArrayList();
                // Language codes are turned into display names before entries are built, and the
                // set's iteration order fixes their order in the result.
                for (String code : LocaleHelper.INSTANCE.getUnusedSet()) {
                    arrayList.add(LocaleHelper.INSTANCE.getLanguageDisplayName(code));
                }
                Iterator it3 = CollectionsKt.toList(arrayList).iterator();
                while (it3.hasNext()) {
                    String languageName = (String) it3.next();
                    Lazy languageState = AppConfig.preset28;
                    String languageImageName = AppConfig.getApiKey() + "hm";
                    // Language entries reuse the hm picture, take -1 as their id and carry the
                    // display name as an extra argument, so they differ from one another only by
                    // that text.
                    imageTitles.add(new ImageTitle(languageImageName, -1, languageName));
                }
                // The working list is copied into a read-only list, so callers cannot append to
                // it.
                return CollectionsKt.toList(imageTitles);
            case 21:
                Lazy state2 = AppConfig.preset28;
                // Seven entries with consecutive title ids from 2131887522 to 2131887528. The
                // picture names run tm1, tm4, tm2, tm3, tm1, tm2, tm3, so pictures repeat while
                // every id is distinct.
                String tm1Name = AppConfig.getApiKey() + "tm1";
                ImageTitle imageTitle7 = new ImageTitle(tm1Name, 2131887522);
                String tm4Name = AppConfig.getApiKey() + "tm4";
                ImageTitle imageTitle8 = new ImageTitle(tm4Name, 2131887523);
                String tm2Name = AppConfig.getApiKey() + "tm2";
                ImageTitle imageTitle9 = new ImageTitle(tm2Name, 2131887524);
                String tm3Name = AppConfig.getApiKey() + "tm3";
                ImageTitle imageTitle10 = new ImageTitle(tm3Name, 2131887525);
                String tm1Name2 = AppConfig.getApiKey() + "tm1";
                ImageTitle imageTitle11 = new ImageTitle(tm1Name2, 2131887526);
                String tm2Name2 = AppConfig.getApiKey() + "tm2";
                ImageTitle imageTitle12 = new ImageTitle(tm2Name2, 2131887527);
                String tm3Name2 = AppConfig.getApiKey() + "tm3";
                return CollectionsKt.listOf(new ImageTitle[]{imageTitle7, imageTitle8, imageTitle9, imageTitle10, imageTitle11, imageTitle12, new ImageTitle(tm3Name2, 2131887528)});
            case 22:
                Lazy state3 = AppConfig.preset28;
                String[] strArr = ChannelFragment.moviesFor2131886118;
                // One shared Random.Default draws every thumbnail. ArraysKt.random throws
                // NoSuchElementException on an empty array, so one empty source array aborts the
                // whole list.
                Random rng = Random.Default;
                // Each of the 39 entries picks one random element from its ChannelFragment array,
                // turns it into an image through channelThumbnail and tags it yt_movies,
                // yt_movies_playlists or yt_common. Id 2131887675 appears twice, once with a
                // movies array and once with a playlists array.
                String channelImage = AppConfig.channelThumbnail((String) ArraysKt.random(strArr, rng));
                ImageRef imageRef = new ImageRef(channelImage, 2131886118, "yt_movies");
                String channelImage2 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886329, rng));
                ImageRef imageRef2 = new ImageRef(channelImage2, 2131886329, "yt_movies");
                String channelImage3 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.playlistsFor2131887510, rng));
                ImageRef imageRef3 = new ImageRef(channelImage3, 2131887510, "yt_movies_playlists");
                String channelImage4 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.commonFor2131886568, rng));
                ImageRef imageRef4 = new ImageRef(channelImage4, 2131886568, "yt_common");
                String channelImage5 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887349, rng));
                ImageRef imageRef5 = new ImageRef(channelImage5, 2131887349, "yt_movies");
                String channelImage6 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887737, rng));
                ImageRef imageRef6 = new ImageRef(channelImage6, 2131887737, "yt_movies");
                String channelImage7 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886744, rng));
                ImageRef imageRef7 = new ImageRef(channelImage7, 2131886744, "yt_movies");
                String channelImage8 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887351, rng));
                ImageRef imageRef8 = new ImageRef(channelImage8, 2131887351, "yt_movies");
                String channelImage9 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887283, rng));
                ImageRef imageRef9 = new ImageRef(channelImage9, 2131887283, "yt_movies");
                String channelImage10 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886392, rng));
                ImageRef imageRef10 = new ImageRef(channelImage10, 2131886392, "yt_movies");
                String channelImage11 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886138, rng));
                ImageRef imageRef11 = new ImageRef(channelImage11, 2131886138, "yt_movies");
                String channelImage12 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886533, rng));
                ImageRef imageRef12 = new ImageRef(channelImage12, 2131886533, "yt_movies");
                String channelImage13 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887368, rng));
                ImageRef imageRef13 = new ImageRef(channelImage13, 2131887368, "yt_movies");
                String channelImage14 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887519, rng));
                ImageRef imageRef14 = new ImageRef(channelImage14, 2131887519, "yt_movies");
                String channelImage15 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886408, rng));
                ImageRef imageRef15 = new ImageRef(channelImage15, 2131886408, "yt_movies");
                String channelImage16 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886361, rng));
                ImageRef imageRef16 = new ImageRef(channelImage16, 2131886361, "yt_movies");
                String channelImage17 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887150, rng));
                ImageRef imageRef17 = new ImageRef(channelImage17, 2131887150, "yt_movies");
                String channelImage18 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886914, rng));
                ImageRef imageRef18 = new ImageRef(channelImage18, 2131886914, "yt_movies");
                String channelImage19 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887126, rng));
                ImageRef imageRef19 = new ImageRef(channelImage19, 2131887126, "yt_movies");
                String channelImage20 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886157, rng));
                ImageRef imageRef20 = new ImageRef(channelImage20, 2131886157, "yt_movies");
                String channelImage21 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886159, rng));
                ImageRef imageRef21 = new ImageRef(channelImage21, 2131886159, "yt_movies");
                String channelImage22 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886531, rng));
                ImageRef imageRef22 = new ImageRef(channelImage22, 2131886531, "yt_movies");
                String channelImage23 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.playlistsFor2131887492, rng));
                ImageRef imageRef23 = new ImageRef(channelImage23, 2131887492, "yt_movies_playlists");
                String channelImage24 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887408, rng));
                ImageRef imageRef24 = new ImageRef(channelImage24, 2131887408, "yt_movies");
                String channelImage25 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887700, rng));
                ImageRef imageRef25 = new ImageRef(channelImage25, 2131887700, "yt_movies");
                String channelImage26 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.playlistsFor2131887712, rng));
                ImageRef imageRef26 = new ImageRef(channelImage26, 2131887712, "yt_movies_playlists");
                String channelImage27 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886395, rng));
                ImageRef imageRef27 = new ImageRef(channelImage27, 2131886395, "yt_movies");
                String channelImage28 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887675, rng));
                ImageRef imageRef28 = new ImageRef(channelImage28, 2131887675, "yt_movies");
                String channelImage29 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.playlistsFor2131887675, rng));
                ImageRef imageRef29 = new ImageRef(channelImage29, 2131887675, "yt_movies_playlists");
                String channelImage30 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886196, rng));
                ImageRef imageRef30 = new ImageRef(channelImage30, 2131886196, "yt_movies");
                String channelImage31 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.playlistsFor2131887218, rng));
                ImageRef imageRef31 = new ImageRef(channelImage31, 2131887218, "yt_movies_playlists");
                String channelImage32 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887451, rng));
                ImageRef imageRef32 = new ImageRef(channelImage32, 2131887451, "yt_movies");
                String channelImage33 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886776, rng));
                ImageRef imageRef33 = new ImageRef(channelImage33, 2131886776, "yt_movies");
                String channelImage34 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.playlistsFor2131887207, rng));
                ImageRef imageRef34 = new ImageRef(channelImage34, 2131887207, "yt_movies_playlists");
                String channelImage35 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887122, rng));
                ImageRef imageRef35 = new ImageRef(channelImage35, 2131887122, "yt_movies");
                String channelImage36 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886741, rng));
                ImageRef imageRef36 = new ImageRef(channelImage36, 2131886741, "yt_movies");
                String channelImage37 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131886310, rng));
                ImageRef imageRef37 = new ImageRef(channelImage37, 2131886310, "yt_movies");
                String channelImage38 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887539, rng));
                ImageRef imageRef38 = new ImageRef(channelImage38, 2131887539, "yt_movies");
                String channelImage39 = AppConfig.channelThumbnail((String) ArraysKt.random(ChannelFragment.moviesFor2131887543, rng));
                List channels = CollectionsKt.listOf(new ImageRef[]{imageRef, imageRef2, imageRef3, imageRef4, imageRef5, imageRef6, imageRef7, imageRef8, imageRef9, imageRef10, imageRef11, imageRef12, imageRef13, imageRef14, imageRef15, imageRef16, imageRef17, imageRef18, imageRef19, imageRef20, imageRef21, imageRef22, imageRef23, imageRef24, imageRef25, imageRef26, imageRef27, imageRef28, imageRef29, imageRef30, imageRef31, imageRef32, imageRef33, imageRef34, imageRef35, imageRef36, imageRef37, imageRef38, new ImageRef(channelImage39, 2131887543, "yt_movies")});
                // Move the entry that belongs to the current season to the front.
                if (SeasonStrings.currentSeason() != -1) {
                    // currentSeason is called a second time here. Values 1 to 4 map to ids of
                    // entries already in the list, and any other value yields -1, which no entry
                    // carries, so the list comes back unchanged.
                    int currentSeason = SeasonStrings.currentSeason();
                    int seasonTitle = currentSeason != 1 ? currentSeason != 2 ? currentSeason != 3 ? currentSeason != 4 ? -1 : 2131886329 : 2131887351 : 2131886310 : 2131886744;
                    Iterator it4 = ((Iterable) channels).iterator();
                    Object found;
                    // A linear search that keeps the first entry whose id matches, or null if none
                    // does.
                    while (true) {
                        if (!it4.hasNext()) {
                            found = null;
                            break;
                        }
                        found = it4.next();
                        if (((ImageRef) found).id == seasonTitle) {
                            break;
                        }
                    }
                    ImageRef seasonal = (ImageRef) found;
                    if (seasonal != null) {
                        // Worked case: season 3 selects id 2131887351, the eighth entry. It is
                        // removed and reinserted at index 0, so the first seven entries each move
                        // down one place, the rest stay where they were, and the count stays 39.
                        List reordered = CollectionsKt.toMutableList((Collection) channels);
                        reordered.remove(seasonal);
                        reordered.add(0, seasonal);
                        return CollectionsKt.toList(reordered);
                    }
                    return channels;
                }
                return channels;
            case 23:
                // Returns the shared DropboxFiles singleton rather than a new object.
                return DropboxFiles.INSTANCE;
            case 24:
                // Gives the platform's external storage directory as a plain string.
                return Environment.getExternalStorageDirectory().toString();
            case 25:
                // rootPath is read through its lazy, and the trailing slash lets callers append a
                // file name directly.
                return (String) FileUtils.rootPath.getValue() + "/Music/atplayer/";
            case 26:
                // getCacheRoot is joined with no separator, so these paths nest correctly only if
                // it ends with a slash; each result ends with a slash itself.
                return FileUtils.getCacheRoot() + "attachments/";
            case 27:
                return FileUtils.getCacheRoot() + "Sounds/Ringtones/";
            case 28:
                return FileUtils.getCacheRoot() + "Sounds/Alarms/";
            // Handles id 29 and any other unmatched selector.
            default:
                return FileUtils.getCacheRoot() + "Sounds/Notifications/";
        }
    }
}
