package fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;
import com.prinovik.vide.framework.home.MainActivity;
import com.eldatia.basic.activity.MultiImageSelectActivity;

import app.codeview.TabItemView;
import app.homepage.TabInfo;
import app.imageselect.ImageDirPopupWindow;
import app.imageselect.ImageSelectItemView;

import com.sun.tools.javac.code.Kinds;
import com.sun.tools.javac.code.Symbol;
import com.sun.tools.javac.util.Name;

import java.util.function.Predicate;

import app.res.ResourceUtils;

// Shared callback object; kind selects which behaviour runs.
public final class TabConfigurer implements TabLayoutMediator.TabConfigurationStrategy , Predicate<Symbol> , ImageDirPopupWindow.Callback , ImageSelectItemView.CheckViewClickListener {

    /**
     * kind 0 sets tab titles for the example detail screen, and any other kind builds main-screen
     * tab views. In test, kind 3 has its own rule and the rest use the fallback.
     */
    public final int kind;
    public final Object owner;

    public TabConfigurer(int kind , Object owner){
        this.kind = kind;
        this.owner = owner;
    }


    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {

    switch (kind) {

        case 0: {
            CodeExampleDetailActivity activity = (CodeExampleDetailActivity) owner;
            // position indexes fragmentInfos, so there must not be more tabs than list entries.
            tab.setText(((FragmentInfo) activity.fragmentInfos.get(position)).title);
            break;
        }

        default: {
            MainActivity activity = (MainActivity) owner;
            TabItemView tabItemView = new TabItemView(activity);
            TabInfo[] tabInfoArray = MainActivity.tabInfos;
            // position must stay within tabInfos, or the array access throws.
            String tabName = tabInfoArray[position].tabName;
            tabItemView.label.setText(tabName);
            // 设置 Icon.
            int tabIconId = tabInfoArray[position].tabIconId;
            tabItemView.icon.setImageDrawable(ResourceUtils.getDrawable(tabIconId));
            tab.setCustomView(tabItemView);
            break;
          }
        }
    }

    /** Kind 6: the image picker shows the chosen folder. */
    @Override
    public final void onDirSelected(ImageDirPopupWindow.ImageDir dir) {
        ((MultiImageSelectActivity) owner).showDirectory(dir.dirName);
    }

    @Override
    public final boolean test(Symbol obj) {

        boolean accepted = true;

        switch (this.kind){

            case 3: {

                Symbol excluded = (Symbol) this.owner;

                Symbol symbol = obj;

                // Rejects the owner itself, and any symbol whose type is erroneous.
                return !(symbol == excluded || symbol.type.isErroneous());
            }
        }

        // The owner here is a class name. Only TYP symbols whose flat name is that name pass.
        Name expectedOwner = (Name) this.owner;

        Symbol symbol = obj;

        if (symbol.kind != Kinds.Kind.TYP || symbol.flatName() != expectedOwner) {
            accepted = false;
        }
        return accepted;

    }
}
