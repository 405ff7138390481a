/*
 * Popup listing image directories, each row with a thumbnail of its first image, its name, an
 * image count and a radio button. It spans the screen width and two thirds of the screen height.
 * DirAdapter binds rows, decodes thumbnails with BitmapLoadTask on one background thread and gives
 * every row an ItemClickListener. That listener moves the selected flag and lastPosition,
 * refreshes visible radio buttons through setItemChecked, and only when listener is set posts a
 * delayed action carrying the chosen directory.
 */
package app.imageselect;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import adapter.ViewHolderAdapter;

import app.config.Dimens;
import app.util.ToastUtils;

import callback.FirstImageLoadedListener;

import app.widget.DebouncedClickListener;

import com.prinovik.cppcoding.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDirPopupWindow extends PopupWindow {

    public static final String TAG = ImageDirPopupWindow.class.getSimpleName();

    /**
     * Both sizes are computed once, when the class is initialized, from the screen size at that
     * moment.
     */
    public final static int width = Dimens.getScreenWidth();

    public final static int height = Dimens.getScreenHeight() * 2 / 3;

    public Callback listener;

    public ListView listView;

    public DirAdapter adapter;

    public ImageDirPopupWindow(Context context, ArrayList dirs) {
        super();
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.ImageShowDialogFragmentAnimation);

        if (context == null) {
            ToastUtils.reportException(new IllegalArgumentException("Argument context can not be null!"), 1,
                    "抱歉，程序出现了异常，即将退出", true);
        }
        listView = new ListView(context);
        // The list fills the popup's width and uses the same height as the popup.
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        this.adapter = new DirAdapter(dirs);
        listView.setAdapter(adapter);
        setContentView(listView);
    }

    public interface Callback {
        void onDirSelected(ImageDir dir);
    }

    /**
     * Row model: selected drives the radio button on bind and is changed by ItemClickListener; the
     * constructor leaves imageCount at 0.
     */
    public static final class ImageDir {
        public String dirName;

        public String firstImagePath;

        public int imageCount;

        public boolean selected;

        public ImageDir(String dirName, String firstImagePath, boolean selected) {
            this.dirName = dirName;
            this.firstImagePath = firstImagePath;
            this.selected = selected;
        }
    }

    public static final class DirViewHolder extends ViewHolderAdapter.ViewHolder {

        public ImageView firstImageView;

        public TextView dirPathView;

        public TextView imageCountView;

        public RadioButton choiceStateButton;

        public DirViewHolder(View itemView, ImageView firstImageView, TextView dirPathView, TextView imageCountView, RadioButton choiceStateButton) {
            super(itemView);
            this.firstImageView = firstImageView;
            this.dirPathView = dirPathView;
            this.imageCountView = imageCountView;
            this.choiceStateButton = choiceStateButton;
            // Light gray placeholder until the thumbnail loads.
            this.firstImageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    public final class DirAdapter extends ViewHolderAdapter {

        /**
         * Row currently checked, starting at INITIAL_INDEX 0, so a first click on another row
         * unchecks row 0.
         */
        public int lastPosition;

        /**
         * One worker thread, so thumbnails decode one at a time in the order rows are bound.
         */
        public ExecutorService executor;

        public static final int INITIAL_INDEX = 0;

        public DirAdapter(ArrayList dirs) {
            super(dirs);
            this.lastPosition = INITIAL_INDEX;
            this.executor = Executors.newSingleThreadExecutor();
        }

        /**
         * Lets ItemClickListener reach the popup's ListView and listener.
         */
        public ImageDirPopupWindow getPopupWindow() {
            return ImageDirPopupWindow.this;
        }

        @Override
        public int getLayoutId() {
            return R.layout.list_item_choice_image_dir;
        }

        @Override
        public DirViewHolder createViewHolder(View view) {
            return new DirViewHolder(view,
                    ((ImageView) view.findViewById(R.id.first_image_show_view)),
                    (TextView) view.findViewById(R.id.image_dir_path_view),
                    (TextView) view.findViewById(R.id.image_count_view),
                    (RadioButton) view.findViewById(R.id.choice_state_button));
        }

        @Override
        public void bindView(int position, Object o, ViewHolderAdapter.ViewHolder viewHolder) {
            ImageDir dir = (ImageDir) o;
            DirViewHolder holder = (DirViewHolder) viewHolder;
            // Rows are recycled, so the placeholder replaces any earlier thumbnail before the new
            // load.
            holder.firstImageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
            // A fresh listener on every bind captures this row's position and model.
            holder.itemView.setOnClickListener(new DebouncedClickListener(new ItemClickListener(this, position, dir)));

            // A decode is queued on every bind, rebinds of the same row included;
            // FirstImageLoadedListener gets the bitmap together with this holder.
            executor.execute(new BitmapLoadTask(dir.firstImagePath, 5, new FirstImageLoadedListener(this, holder)));
            holder.dirPathView.setText(dir.dirName);
            // image_count_text takes the count as its one argument; if formatting throws, the
            // count text stays empty.
            String format = holder.itemView.getResources().getString(R.string.image_count_text);
            Object[] args = {dir.imageCount};
            String countText = "";
            try {
                countText = String.format(Locale.CHINA, format, args);
            } catch (Exception e) {
            }
            holder.imageCountView.setText(countText);
            holder.choiceStateButton.setChecked(dir.selected);
        }

        public void setItemChecked(int position, boolean checked) {
            // 只修改屏幕中可见区域的list view子View，因为不可见区域的子View在ListView的滑动过程中会被重新复用
            // 并且会在ListView的adapter设置到ListView上以后被重新绑定到ViewHolder上
            int visibleStartIndex = listView.getFirstVisiblePosition();
            int visibleEndIndex = listView.getLastVisiblePosition();
            if (position >= visibleStartIndex && position <= visibleEndIndex) {
                // Children are counted from the first visible row: with rows 10 to 15 visible,
                // position 12 is child 2.
                View itemView = listView.getChildAt(position - visibleStartIndex);
                if (itemView != null) {
                    // The holder is read from the row's tag; a null tag or null child skips the
                    // update.
                    DirViewHolder viewHolder = (DirViewHolder) itemView.getTag();
                    if (viewHolder != null) {
                        viewHolder.choiceStateButton.setChecked(checked);
                    }
                }
            }
        }
    }
}
