package fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.prinovik.vide.framework.code_example.CodeExampleDetailActivity;
import com.prinovik.vide.framework.home.MainActivity;

import app.codeview.TabItemView;
import app.homepage.TabInfo;
import app.imageselect.ImageDirPopupWindow;
import app.imageselect.ImageSelectItemView;

import page.load.core.f0_2;

import res.ResourceUtils;

import y9.n_2;
import y9.t_2;

// Shared callback object; kind selects which behaviour runs.
public final class TabConfigurer implements TabLayoutMediator.TabConfigurationStrategy , n_2 , ImageDirPopupWindow.Callback , ImageSelectItemView.CheckViewClickListener {

    /**
     * kind 0 sets tab titles for the example detail screen, and any other kind builds main-screen
     * tab views. In f, kinds 2 and 3 have their own rules and the rest use the fallback.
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

    @Override
    public final boolean f(Object obj) {

        boolean accepted = true;

        switch (this.kind){

            case 2: {

                o9.b_2.l_2 errorListener = (o9.b_2.l_2) this.owner;

                t_2 event = (t_2) obj;

                // Every event is accepted. An ERROR event also sets the flag on the owner.
                if(event.c.a == t_2.d.ERROR)
                {
                    errorListener.d = true;
                }
                return accepted;

            }
            case 3: {

                f0_2 excluded = (f0_2) this.owner;

                f0_2 symbol = (f0_2) obj;

                // Rejects the owner itself, and any symbol whose d_3.a0() is true.
                return !(symbol == excluded || symbol.d_3.a0());
            }
        }

        // The owner here is a y9.f0_2, a different class from the imported f0_2 that obj is cast
        // to. Only TYP symbols whose L() is that owner pass.
        y9.f0_2 expectedOwner = (y9.f0_2) this.owner;

        f0_2 symbol = (f0_2) obj;

        if (symbol.a != n9.n_2.a_2.TYP || symbol.L() != expectedOwner) {
            accepted = false;
        }
        return accepted;

    }
}
