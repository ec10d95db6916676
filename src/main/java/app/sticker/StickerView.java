/*
 * Sticker panel made of a TabLayout and a ViewPager: the first tab shows recently used stickers,
 * and each later tab shows one visible sticker pack. The constructor loads packs on an IO thread,
 * filters them by the JSON in settingsJson against versionCode and currentTime, and prunes the
 * stored recent list to entries whose pack survived. On the main thread it then builds tabs,
 * fragments and the pager adapter. TabSelectListener and StickerPageChangeListener keep the tab
 * and the page in step. If settingsJson cannot be parsed, only the Popo, AmiG and Ami packs are
 * shown.
 */
package app.sticker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lib.ui.display.util.DisplayUtils;

import com.android.library.ui.ViewExtra;
import com.android.library.ui.sticker.Sticker;
import com.android.library.ui.sticker.StickerItemFragment;
import com.android.library.ui.sticker.StickerPack;
import com.google.android.material.tabs.TabLayout;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.bumptech.glide.Glide;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import org.json.JSONObject;

public class StickerView extends RelativeLayout {
    public Context context;
    public ViewExtra viewExtra;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Read on the IO thread during filtering; left empty, new JSONObject throws, so the fallback
     * branch shows only the three default packs.
     */
    public String settingsJson = "";
    /**
     * Compared with each pack's min_version_code; if the value is below it, that pack is hidden.
     */
    public int versionCode = 0;
    /**
     * Compared with each pack's start_time and end_time, so it has to use the same units as those
     * settings values.
     */
    public long currentTime = 0;

    public StickerView(Context context, ViewExtra viewExtra) {
        super(context);
        this.context = context;
        this.viewExtra = viewExtra;
        RelativeLayout.inflate(getContext(), LayoutIds.layout_sticker_view, this);

        FrameLayout fl_container = (FrameLayout) findViewById(ViewIds.fl_container);

        tabLayout = (TabLayout) findViewById(ViewIds.tab_layout);
        viewPager = (ViewPager) findViewById(ViewIds.sticker_pager);

        // loadStickerPacks and the map step both run on the IO scheduler, because the subscribeOn
        // closest to the source decides where emission runs.
        Observable.fromCallable(() -> DisplayUtils.DensityUtils.loadStickerPacks(StickerView.this.getContext()))
                .map(list -> {
                    // Maps pack name to whether it may show; only packs whose show_sticker_* key
                    // is present in the JSON get an entry, and that presence drives the filters
                    // below.
                    Map<String, Boolean> stickerMap = new HashMap<>();
                    try {
                        JSONObject object = new JSONObject(settingsJson);
                        // Every show_sticker_* block applies one rule: the pack is off when
                        // versionCode is below min_version_code, when a positive start_time is
                        // later than currentTime, or when a positive end_time is earlier than it;
                        // otherwise the pack takes its enable flag. A zero or absent time sets no
                        // bound.
                        if (object.has("show_sticker_popo")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_popo");
                            // For Popo, AmiG and Ami, a missing enable defaults to true.
                            boolean enable = stickerObject.optBoolean("enable", true);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                // optInt returns 0 when the value is not numeric, which puts no
                                // version limit on the pack.
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            // Example: versionCode 50, min_version_code 40, start_time 100,
                            // end_time 200, currentTime 150 gives isEnable true, so the entry
                            // stores enable; with currentTime 250, end_time is passed and false is
                            // stored whatever enable says.
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            // The map key must equal StickerPack.name exactly, because both
                            // filters below look packs up by name.
                            stickerMap.put("Popo", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_ami_animated")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_ami_animated");
                            boolean enable = stickerObject.optBoolean("enable", true);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            // Stored as AmiG, which is the name the fallback list also uses.
                            stickerMap.put("AmiG", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_ami_static")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_ami_static");
                            boolean enable = stickerObject.optBoolean("enable", true);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            stickerMap.put("Ami", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_betakuma")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_betakuma");
                            // From this block on, a missing enable defaults to false, so these
                            // packs show only when the JSON sets enable to true.
                            boolean enable = stickerObject.optBoolean("enable", false);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            // For this block and the ones after it, the pack name is the JSON key
                            // without the show_sticker_ prefix, unlike the Popo, AmiG and Ami
                            // blocks above.
                            stickerMap.put("betakuma", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_piyomaru")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_piyomaru");
                            boolean enable = stickerObject.optBoolean("enable", false);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            stickerMap.put("piyomaru", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_usagyuuun")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_usagyuuun");
                            boolean enable = stickerObject.optBoolean("enable", false);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            // Stored under usagyuuun; the following block has its own key and
                            // entry, usagyuuun_christmas.
                            stickerMap.put("usagyuuun", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_usagyuuun_christmas")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_usagyuuun_christmas");
                            boolean enable = stickerObject.optBoolean("enable", false);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            stickerMap.put("usagyuuun_christmas", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_noo_hin")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_noo_hin");
                            boolean enable = stickerObject.optBoolean("enable", false);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            stickerMap.put("noo_hin", isEnable ? enable : false);
                        }
                        if (object.has("show_sticker_joypixel")) {
                            JSONObject stickerObject = object.getJSONObject("show_sticker_joypixel");
                            boolean enable = stickerObject.optBoolean("enable", false);
                            int minVer = 0;
                            if (stickerObject.has("min_version_code")) {
                                minVer = stickerObject.optInt("min_version_code", 0);
                            }
                            long startTime = 0;
                            if (stickerObject.has("start_time")) {
                                startTime = stickerObject.optLong("start_time", 0);
                            }
                            long endTime = 0;
                            if (stickerObject.has("end_time")) {
                                endTime = stickerObject.optLong("end_time", 0);
                            }
                            boolean isEnable = !(versionCode < minVer || (startTime > 0 && (currentTime < startTime)) || (endTime > 0 && (currentTime > endTime)));
                            stickerMap.put("joypixel", isEnable ? enable : false);
                        }

                        // Each recent entry's text before the first "/" is matched against pack
                        // identifiers, e.g. "packA/01.webp" looks for the pack whose identifier is
                        // packA.
                        List<String> listRecent = RecentStickerCache.getInstance(this.context).loadRecentStickers();
                        listRecent.removeIf(s -> {
                            String[] parts = s.split("/");
                            String identifier = parts[0];
                            // Takes the index of the first loaded pack with that identifier, or -1
                            // when none matches.
                            int index = IntStream.range(0, list.size())
                                    .filter(i -> list.get(i).identifier.equals(identifier))
                                    .findFirst().orElse(-1);
                            // An entry whose pack was not loaded at all is dropped.
                            if (index == -1) {
                                return true;
                            }
                            // With an empty map (the JSON parsed but had no show_sticker_* keys)
                            // only Popo, AmiG and Ami are kept; otherwise an entry is kept only
                            // when its pack's name has an entry set to true, the same rule
                            // listPack uses below.
                            if (stickerMap.isEmpty()) {
                                return !(list.get(index).name.equals("Popo") || list.get(index).name.equals("AmiG") || list.get(index).name.equals("Ami"));
                            } else {
                                if (stickerMap.containsKey(list.get(index).name)) {
                                    // Removes when the stored value is false; every put above
                                    // stores a primitive boolean, so the value is never null here.
                                    return Boolean.FALSE.equals(stickerMap.get(list.get(index).name));
                                } else {
                                    return true;
                                }
                            }
                        });
                        // Writes the pruned list back, so stickers from hidden packs also leave
                        // storage; this runs on the IO thread, where the synchronous commit does
                        // not block the UI.
                        RecentStickerCache.getInstance(this.context).saveRecentStickers(listRecent);
                        // Filters a copy, leaving the loaded list itself unchanged.
                        List<StickerPack> listPack = new ArrayList<>(list);
                        listPack.removeIf(stickerPack -> {
                            // A pack with no map entry is removed when the map is non-empty, so a
                            // new pack stays hidden until the settings name it.
                            if (stickerMap.isEmpty()) {
                                return !(stickerPack.name.equals("Popo") || stickerPack.name.equals("AmiG") || stickerPack.name.equals("Ami"));
                            } else {
                                if (stickerMap.containsKey(stickerPack.name)) {
                                    return Boolean.FALSE.equals(stickerMap.get(stickerPack.name));
                                } else {
                                    return true;
                                }
                            }
                        });
                        return listPack;
                    } catch (Exception ignore) {
                        List<StickerPack> resources = new ArrayList<>(list);
                        resources.removeIf(stickerPack -> !(stickerPack.name.equals("Popo") || stickerPack.name.equals("AmiG") || stickerPack.name.equals("Ami")));
                        return resources;
                    }
                })
                .subscribeOn(Schedulers.io())
                // Subscribing is first posted to the main thread, so the settings fields that the
                // caller assigns right after construction are set before filtering reads them.
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // Tab 0 is the recent tab, followed by one tab per pack in list order, the
                    // same order the fragments are added below, so tab index equals page index.
                    tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(this.context, true, null)));
                    if (list.size() > 0) {
                        for (StickerPack sticker : list) {
                            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(context, false, sticker)));
                        }
                    }
                    tabLayout.getTabAt(0);
                    // Registered after all tabs are added, so adding them does not move the pager.
                    tabLayout.addOnTabSelectedListener(new TabSelectListener(this));
                    // Gives each tab the same small horizontal margin on both sides and none above
                    // or below.
                    int tabMarginPx = DisplayUtils.DensityUtils.dpToPx(2, tabLayout.getContext());
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        // The tab views are the children, in tab order, of the TabLayout's first
                        // child; their layout params are cast to MarginLayoutParams before the
                        // margins are set.
                        View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                        layoutParams.setMargins(tabMarginPx, 0, tabMarginPx, 0);
                        tab.requestLayout();
                    }
                    List<Fragment> fragments = new ArrayList<>();

                    // Reads the recent list only after the IO step has saved its pruned form, so
                    // stickers from hidden packs do not show on the recent page.
                    List<String> listRecent = RecentStickerCache.getInstance(context).loadRecentStickers();
                    StickerPack sticker = new StickerPack();
                    List<Sticker> listStickers = new ArrayList<>();
                    for (String item : listRecent) {
                        // Each entry becomes a Sticker whose fileName is the text after the last
                        // "/", e.g. "packA/01.webp" gives "01.webp"; the whole entry goes in as
                        // the first constructor argument.
                        int indexPos = item.lastIndexOf("/");
                        String fileName = item.substring(indexPos + 1);
                        Sticker stickerObject = new Sticker(item, "", fileName);
                        listStickers.add(stickerObject);
                    }
                    sticker.setStickers(listStickers);
                    // The recent page is added first so it sits under tab 0; each pack page below
                    // gets its pack and a false recent flag as the sticker_pack_list and
                    // sticker_pack_recent arguments.
                    fragments.add(StickerItemFragment.newInstance(sticker, true, this));
                    if (list.size() > 0) {
                        for (StickerPack item : list) {
                            Bundle args = new Bundle();
                            StickerItemFragment fragment = new StickerItemFragment(this);
                            args.putParcelable("sticker_pack_list", item);
                            args.putBoolean("sticker_pack_recent", false);
                            fragment.setArguments(args);
                            fragments.add(fragment);
                        }
                    }
                    // Needs the view to be built with a FragmentActivity context; otherwise this
                    // cast throws, and the error consumer logs the failure after the tabs are
                    // already added.
                    FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                    StickerPagerAdapter adapter = new StickerPagerAdapter(fragmentManager, fragments);
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(0);
                    // A limit of page count minus one keeps every page alive; with only the recent
                    // page this gives 0, which ViewPager raises to its minimum of 1 and logs a
                    // warning about.
                    viewPager.setOffscreenPageLimit(fragments.size() - 1);
                    viewPager.addOnPageChangeListener(new StickerPageChangeListener(this));
                }, v -> {
                    // Errors from loading, filtering or building the UI end here; the panel is
                    // left without pages.
                    Log.e("StickerView", "Failed to build sticker panel", v);
                });
    }

    @SuppressLint("SetTextI18n")
    public final View createTabView(final Context context, boolean isFirstTab, StickerPack sticker) {
        // Inflated with no parent; TabLayout gives the view its layout params when it is set as a
        // tab's custom view.
        View tab = LayoutInflater.from(context).inflate(LayoutIds.row_tab_sticker, null);
        ImageView tabIcon = tab.findViewById(ViewIds.iv_tab_icon);
        tabIcon.setVisibility(View.VISIBLE);
        if (isFirstTab) {
            Glide.with(context).asBitmap().load(Integer.valueOf(DrawableIds.ic_timer_recent)).into(tabIcon);
        } else {
            tabIcon.setAlpha(1f);
            String path = "file:///android_asset/" + sticker.identifier + "/" + sticker.publisher;
            Glide.with(context).asBitmap().load(path).into(tabIcon);
        }
        return tab;
    }

    /**
     * Pager adapter over a prebuilt fragment list: getItem returns the same instances in list
     * order instead of creating new ones, and the count is the list size.
     */
    public static class StickerPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;

        public StickerPagerAdapter(final FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }
    }
}
