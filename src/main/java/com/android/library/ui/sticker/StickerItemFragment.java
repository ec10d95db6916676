/*
 * Shows one sticker pack as a four-column grid or, in recent mode, the recently used stickers, and
 * records each clicked sticker in a recent list. newInstance stores the pack and recent flag in
 * arguments, onCreate reads them back, and onViewCreated builds the adapter once and attaches this
 * fragment as its click listener. When a recent page becomes visible, the adapter's list is
 * refilled from RecentStickerCache. Clicks notify the host's listener and then rewrite the cached
 * list.
 */
package com.android.library.ui.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pin.widget.SpacingDecoration;
import app.resources.DimenIds;
import app.resources.DimenResources;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.sticker.RecentStickerCache;
import app.sticker.StickerAdapter;
import app.sticker.StickerView;
import app.common.utils.crypto.ByteFileWriter;

import java.util.ArrayList;
import java.util.List;

public class StickerItemFragment extends Fragment implements StickerAdapter.OnStickerClickListener {
    /**
     * Set only through the one-argument constructor, not the arguments, so it stays null when the
     * no-argument constructor is used; onStickerClick dereferences it.
     */
    public StickerView host;
    public StickerPack stickerPack;
    public boolean recent;

    public static StickerItemFragment newInstance(StickerPack stickerPack, boolean recent, StickerView host) {
        Bundle args = new Bundle();
        StickerItemFragment fragment = new StickerItemFragment(host);
        // These keys must match the ones onCreate reads back.
        args.putParcelable("sticker_pack_list", stickerPack);
        args.putBoolean("sticker_pack_recent", recent);
        fragment.setArguments(args);
        return fragment;
    }

    public StickerItemFragment() {
    }

    public StickerItemFragment(StickerView host) {
        this.host = host;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.stickerPack = args.getParcelable("sticker_pack_list");
            recent = args.getBoolean("sticker_pack_recent", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.layout_list_sticker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(ViewIds.rv_sticker);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));

        // The decoration takes its column count from the sticker_columns resource, separate from
        // the span count of 4 set above.
        SpacingDecoration itemDecoration = new SpacingDecoration(getResources().getDimensionPixelSize(DimenIds.sticker_list_spacing), getResources().getInteger(DimenResources.sticker_columns));
        recyclerView.addItemDecoration(itemDecoration);
        // Keeps the adapter across view recreation so its list and animated flag persist; the
        // listener is set only once.
        if (adapter == null) {
            adapter = new StickerAdapter(requireContext(), stickerPack, recent);
            adapter.listener = this;
        }
        recyclerView.setAdapter(adapter);
    }

    public StickerAdapter adapter;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // For a recent page, the list is rebuilt from cached paths, e.g. "packA/cat.webp" becomes
        // a Sticker with that filePath, an empty title and fileName "cat.webp"; a path with no
        // slash keeps the whole string as fileName because lastIndexOf returns -1.
        if (isVisibleToUser && recent && adapter != null) {
            List<String> cachedRecentStickers = RecentStickerCache.getInstance(getContext()).loadRecentStickers();
            StickerPack stickerPack = new StickerPack();
            List<Sticker> stickers = new ArrayList<>();
            for (String cachedRecentSticker : cachedRecentStickers) {
                String fileName = cachedRecentSticker.substring(cachedRecentSticker.lastIndexOf("/") + 1);
                Sticker sticker = new Sticker(cachedRecentSticker, "", fileName);
                stickers.add(sticker);
            }
            stickerPack.setStickers(stickers);

            adapter.animated = true;
            // Copies into the adapter's existing list instead of replacing its pack, so the
            // adapter keeps its own list object.
            adapter.stickerPack.stickers.clear();
            adapter.stickerPack.stickers.addAll(stickerPack.stickers);
            adapter.notifyDataSetChanged();
            return;
        }
        if (adapter == null) {
            return;
        }
        // Non-recent pages only toggle animation with visibility and redraw.
        adapter.animated = isVisibleToUser;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        // With no listener set, the click is ignored and the recent list is left unchanged.
        if (this.host.viewExtra.listener != null) {
            this.host.viewExtra.listener.onStickerSelected(sticker);

            // Recent stickers already carry their full path; pack stickers build it as
            // identifier/fileName, the form the recent page later splits on the last slash.
            String stickerPath = recent ? sticker.filePath : stickerPack.identifier + "/" + sticker.fileName;
            RecentStickerCache cache = RecentStickerCache.getInstance(getContext());
            StringBuilder recentStickers = new StringBuilder();
            List<String> cachedRecentStickers = cache.loadRecentStickers();
            // Keep at most 20 recent stickers, newest first
            cachedRecentStickers.remove(stickerPath);
            // Because a repeat was removed first, it is not counted twice; at 20 entries the last,
            // oldest one is dropped, so inserting at 0 leaves at most 20.
            if (cachedRecentStickers.size() >= 20) {
                cachedRecentStickers.remove(cachedRecentStickers.size() - 1);
            }
            cachedRecentStickers.add(0, stickerPath);
            // Joins entries with commas and no trailing comma, e.g. [a/1.png, b/2.png] becomes
            // "a/1.png,b/2.png".
            for (int i = 0; i < cachedRecentStickers.size(); i++) {
                recentStickers.append(cachedRecentStickers.get(i));
                if (i < cachedRecentStickers.size() - 1) {
                    recentStickers.append(",");
                }
            }
            try {
                String value = recentStickers.toString();
                // The key and value go through ByteFileWriter helpers before storing; any
                // exception is printed and the list stays unsaved, though the listener was already
                // notified.
                String key = ByteFileWriter.makeKey("recent_sticker");
                String storedValue = ByteFileWriter.makeValue(key, value);
                cache.editor.putString(key, storedValue);
                cache.editor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onStickerClick calls this before updating the recent list.
     */
    public interface StickerSelectListener {
        void onStickerSelected(Sticker sticker);
    }

}
