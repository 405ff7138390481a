/*
 * Shows the code templates for one language in a two-column staggered grid, together with an add
 * tile. Launch arguments choose the language and a select mode. In select mode a tap hands the
 * template to the registered TemplateListeners and finishes the activity. Otherwise, taps and long
 * presses open the create, preview or edit dialogs, or a view/edit/delete menu, and built-in
 * templates only get a preview. Dialog listeners write to TemplateManager and then change the
 * shared adapter, so the grid follows without a reload.
 */
package app.codetemplate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.prinovik.cppcoding.R;
import com.eldatia.basic.view.BasicImageView;
import com.eldatia.basic.view.BasicRecyclerView;
import com.eldatia.basic.view.BasicRippleTextView;

import adapter.BasicRecyclerViewAdapter;
import adapter.BasicRecyclerViewAdapter.BasicViewHolder;
import adapter.OnItemClickListener;
import adapter.OnItemLongClickListener;
import app.base.BasicCommonFragment;
import app.config.Dimens;
import app.dialog.CodeTemplatePreviewDialog;
import app.dialog.ItemViewBuilder;
import app.interpreter.CompilerLanguage;
import app.garvira.DispatchRunnable;
import app.res.ResourceUtils;
import app.util.CommonUtils;
import app.util.ToastUtils2;
import dialog.BaseDialog;
import dialog.ButtonListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class TemplateListFragment extends BasicCommonFragment
        implements OnItemClickListener<Object>, OnItemLongClickListener<Object> {

    public static final int DEFAULT_VALUE2;

    /**
     * Language of this page, taken from the launch arguments or the default; new templates start
     * in it.
     */
    public CompilerLanguage currentLanguage;
    public BasicRecyclerView codeTemplateList;
    /**
     * True when the page was opened to pick a template; then a tap selects instead of editing, and
     * a long press only previews.
     */
    public boolean forTemplateSelect;
    /**
     * Holds the template items and the add tile; createContentView attaches it to the grid, and
     * the dialog listeners change its items.
     */
    public TemplateAdapter adapter = new TemplateAdapter();

    static {
        DEFAULT_VALUE2 = 0;
        HashMap<CompilerLanguage, String> languageNames = new HashMap<>();
        languageNames.put(CompilerLanguage.C, "C");
        languageNames.put(CompilerLanguage.CPP, "C++");
        languageNames.put(CompilerLanguage.JAVA, "Java");
        languageNames.put(CompilerLanguage.PYTHON, "Python");
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Posted with zero delay so DispatchRunnable runs after onStart returns, not inside it.
        CommonUtils.postDelayed(new DispatchRunnable(2, this), 0);
    }

    /**
     * Inflates the layout, sets a two-column vertical staggered grid and registers the fragment
     * for the adapter's tap and long-press events.
     */
    @Override
    public final View createContentView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_code_template, container, false);
        codeTemplateList = contentView.findViewById(R.id.rv_code_template_fragment_list);
        codeTemplateList.setAdapter(adapter);
        codeTemplateList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        adapter.itemClickListener = this;
        adapter.itemLongClickListener = this;
        return contentView;
    }

    /**
     * On a long press, the add tile opens the create dialog, select mode or a built-in template
     * opens the preview, and a custom template opens a menu handled by TemplateItemClickListener.
     * Returns true in every case, including when the activity is gone.
     */
    @Override
    public final boolean onItemLongClick(View v, int position, Object data) {
        if (!(data instanceof CodeTemplate)) {
            //点击的是添加按钮
            showCreateDialog();
        } else if (forTemplateSelect || ((CodeTemplate) data).builtin) {
            //模板选择模式或内置模板 -> 长按就是预览
            showPreviewDialog((CodeTemplate) data);
        } else {
            if (!isActivityAlive()) return true;
            CodeTemplate codeTemplate = (CodeTemplate) data;
            //自定义模板长按弹出菜单：查看、编辑、删除
            TemplateMenuAdapter menuDialog = new TemplateMenuAdapter(requireActivity());
            TemplateItemClickListener listener = new TemplateItemClickListener(this, codeTemplate,
                    position, menuDialog);
            menuDialog.adapter.itemClickListener = listener;
            menuDialog.show();
        }
        return true;
    }

    /**
     * Opens an empty editor in the page language. On save, an empty title or code gives a toast
     * and keeps the dialog open; otherwise TemplateManager creates the template and it is inserted
     * into the grid.
     */
    public final void showCreateDialog() {
        if (!isActivityAlive()) return;
        TemplateEditorView view = new TemplateEditorView(requireActivity());
        view.listener = new ButtonListener() {
            @Override
            public final void onPositive(BaseDialog dialog) {
                TemplateEditorView template = (TemplateEditorView) dialog;
                String title = template.titleInput.getTextString();
                String codes = template.codeEditor.getCodes();
                CompilerLanguage language = template.codeEditor.getCurrentCodesLanguage();
                if (title.length() == 0 || codes.length() == 0) {
                    ToastUtils2.showToastResId(R.string.template_title_content_is_empty_tips);
                } else {
                    //添加代码模板
                    CodeTemplate newTemplates = TemplateManager.INSTANCE.createTemplate(language,
                            title, codes);
                    // Inserting at getItemCount() - 1 places the template before the current last
                    // item. For example, with a count of 4 it goes to index 3, and the former last
                    // item moves to 4.
                    adapter.addItems(adapter.getItemCount() - 1, true, newTemplates);
                    dialog.dismiss();
                }
            }

            @Override
            public final void onNegative(BaseDialog dialog) {
                TemplateEditorView template = (TemplateEditorView) dialog;
                template.dismiss();
            }
        };
        view.setCodes(currentLanguage, "");
        view.show();
    }

    /**
     * Opens the editor filled with the template's title, language and code;
     * TemplateEditDialogListener saves it back and refreshes the row at position.
     */
    public final void showEditDialog(int position, CodeTemplate codeTemplate) {
        if (!isActivityAlive()) return;
        TemplateEditorView view = new TemplateEditorView(requireActivity());
        view.listener = new TemplateEditDialogListener(codeTemplate, this, position);
        view.titleInput.setText(codeTemplate.title);
        view.setCodes(codeTemplate.language, codeTemplate.codes);
        view.show();
    }

    /**
     * Opens a read-only dialog with the template's title and its code shown in the template's own
     * language.
     */
    public final void showPreviewDialog(CodeTemplate codeTemplate) {
        if (!isActivityAlive()) return;
        CodeTemplatePreviewDialog view =
                new CodeTemplatePreviewDialog(requireActivity());
        view.titleView.setText(codeTemplate.title);
        view.codesView.showCode(codeTemplate.language, codeTemplate.codes);
        view.setCancelable(true);
        view.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b2 = getArguments();
        // A missing language argument falls back to CompilerLanguage.defaultLanguage. The
        // arguments bundle itself must be set, since it is read without a null check.
        CompilerLanguage language = b2.getParcelable("single_template_page_language");
        if (language == null) language = CompilerLanguage.defaultLanguage;
        currentLanguage = language;
        forTemplateSelect = b2.getBoolean("for_template_select");
    }

    /**
     * The checks run in this order, so in select mode even a built-in template is selected rather
     * than previewed.
     */
    @Override
    public final void onItemClick(View v, int position, Object data) {
        if (!(data instanceof CodeTemplate)) {
            //点击的是添加按钮
            showCreateDialog();
        } else if (forTemplateSelect) {
            //调用了模块，需要传入一个数据过去->编辑器
            TemplateListenerRegistry.INSTANCE.forEach(new TemplateSelectCallback(data));
            // The activity is closed after the listeners have run, and this step is skipped when
            // the fragment is already detached.
            Activity activity = getActivity();
            if (activity != null) activity.finish();
        } else if (((CodeTemplate) data).builtin) {
            //内置模板只能预览
            showPreviewDialog((CodeTemplate) data);
        } else {
            //自定义模板可编辑
            showEditDialog(position, (CodeTemplate) data);
        }
    }

    /**
     * Mixes two item kinds: CodeTemplate items become cards with view type 0, and any other item
     * becomes the add tile with type 1.
     */
    public static final class TemplateAdapter
            extends BasicRecyclerViewAdapter<BasicViewHolder<View>, Object> {

        public final int defaultViewType;

        public TemplateAdapter() {
            defaultViewType = 1;
        }

        /**
         * The type depends only on the item's class, so any non-template item, whatever it holds,
         * is drawn as the add tile.
         */
        @Override
        public final int getItemViewType(int position) {
            Object data = getData(position);
            return (data instanceof CodeTemplate) ? 0 : defaultViewType;
        }

        @Override
        public final void bindItem(BasicViewHolder<View> viewHolder, int position, Object data) {
            if (viewHolder instanceof CodeTemplateViewHolder) {
                //模板列表
                View view = viewHolder.itemView;
                CodeTemplateCard view2 = (view instanceof CodeTemplateCard) ? (CodeTemplateCard) view
                        : null;
                if (view2 != null) view2.setCodeTemplate((CodeTemplate) data);
            } else {
                //加号 由于布局是ImageView，因此是不做操作的。
            }
        }

        /**
         * Creates a card for type 0 and an add tile for every other type.
         */
        @Override
        public final BasicViewHolder<View> createViewHolder(int viewType, RecyclerView parent) {
            return viewType == 0 ?
                    new CodeTemplateViewHolder(
                            new CodeTemplateCard(parent.getContext())
                    )
                    :
                    new AddButtonViewHolder(
                            new AddButtonView(parent.getContext())
                    );
        }
    }

    public static final class CodeTemplateViewHolder extends BasicViewHolder<View> {

        public CodeTemplateViewHolder(CodeTemplateCard view) {
            super(view);
        }
    }

    public static final class AddButtonViewHolder extends BasicViewHolder<View> {

        public AddButtonViewHolder(AddButtonView view) {
            super(view);
        }
    }

    /**
     * The add tile is a card filled by a centered add icon over a ripple background.
     */
    public static final class AddButtonView extends TemplateCardView {

        public AddButtonView(Context context) {
            super(context);
            BasicImageView ctl = new BasicImageView(context);
            ctl.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_add_code_template));
            ctl.setBackground(
                    ResourceUtils.getDrawable(R.drawable.ripple_background_without_border));
            ctl.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            addView(ctl, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Base card for both tiles: 3dp elevation, 5dp corner radius, 5dp margins, full column width,
     * and a height of one third of the screen width. For example, a 1080 px wide screen gives 360
     * px tall tiles.
     */
    public static class TemplateCardView extends CardView {

        public TemplateCardView(Context context) {
            super(context, null);
            setElevation(Dimens.dp(3.0F));
            setRadius(Dimens.dp(5.0F));
            ViewGroup.MarginLayoutParams p2 = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Dimens.getScreenWidth() / 3);
            int margin = Dimens.dp(5.0F);
            p2.setMarginEnd(margin);
            p2.setMarginStart(margin);
            p2.topMargin = margin;
            p2.bottomMargin = margin;
            setLayoutParams(p2);
        }

        /**
         * Every setPadding call is ignored, so these cards never take padding through it.
         */
        @Override
        public final void setPadding(int left, int top, int right, int bottom) {
        }
    }

    /**
     * Long-press menu for a custom template, with one ripple text row per label. Its item clicks
     * go to the listener set on adapter.itemClickListener.
     */
    public static final class TemplateMenuAdapter extends ItemViewBuilder {

        public TemplateMenuAdapter(FragmentActivity context) {
            super(context);
        }

        @Override
        public final void bindItem(View itemView, int position, Object data) {
            TextView v2 = (TextView) itemView;
            String data2 = (String) data;
            v2.setText(data2);
        }

        /**
         * Builds a new list on each call in the order view, edit, delete;
         * TemplateItemClickListener matches the chosen string against the same constants.
         */
        @Override
        public final List<String> getItems() {
            LinkedList<String> item = new LinkedList<>();
            item.add(TemplateMenuItems.MENU_VIEW);
            item.add(TemplateMenuItems.MENU_EDIT);
            item.add(TemplateMenuItems.MENU_DELETE);
            return item;
        }

        /**
         * Full-width text rows with 10dp side padding and 15dp vertical padding, read from
         * dimension resources.
         */
        @Override
        public final View createItemView(int position, RecyclerView parent) {
            View tv = new BasicRippleTextView(parent.getContext());
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            int dp10 = (int) ResourceUtils.getDimension(R.dimen.dp10);
            int dp15 = (int) ResourceUtils.getDimension(R.dimen.dp15);
            tv.setPadding(dp10, dp15, dp10, dp15);
            tv.setLayoutParams(params);
            return tv;
        }
    }
}
