package com.pelveren.lercenker.main.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelveren.lercenker.R;
import com.pelveren.lercenker.adapter.FileListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.FileItem;

/** What the file screens show, read as the user sees it: the rows of a container's pages. */
final class FileLists {
    private FileLists() {
    }

    /** A file with some bytes, last changed at the given local time ("yyyy-MM-dd HH:mm"). */
    static File file(String dir, String name, String time) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime());
        return file;
    }

    /** The shown container of the given source (0 local, 1 processed, 2 camera). */
    static FileManagerContainerFragment container(FragmentActivity activity, int dataSource) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FileManagerContainerFragment && fragment.isVisible()
                    && fragment.getArguments().getInt("data_source") == dataSource) {
                return (FileManagerContainerFragment) fragment;
            }
        }
        return null;
    }

    /** The list of the container's page of the given file type. */
    static RecyclerView list(FileManagerContainerFragment container, int fileType) {
        for (Fragment page : container.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("file_type") == fileType && page.getView() != null) {
                return page.getView().findViewById(R.id.recycler_file_list);
            }
        }
        return null;
    }

    /** A page's rows: "# date" for a header, the file name for a file. */
    static List<String> rows(FileManagerContainerFragment container, int fileType) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = container == null ? null : list(container, fileType);
        if (list != null) {
            for (FileItem item : ((FileListAdapter) list.getAdapter()).getItems()) {
                rows.add(item.getItemType() == 0 ? "# " + item.getTitle() : item.getFileName());
            }
        }
        return rows;
    }

    /** Taps the row (a file's card) at the given position of the page's list. */
    static void tap(FileManagerContainerFragment container, int fileType, int position) {
        RecyclerView list = list(container, fileType);
        list.measure(0, 0);
        list.layout(0, 0, 720, 4000);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.cardview_filelist_dataitem_container).performClick();
    }
}
