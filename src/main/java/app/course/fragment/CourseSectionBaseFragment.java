/*
 * Shows one page of a course section as a list of cards. The section id and page index come from
 * the arguments, or from saved state when there are no arguments. The page is looked up in
 * SectionRegistry when the view is created and again on each resume. Each item's viewType picks
 * the card class built for it. Subclasses supply the recycler view and may bind data into each
 * card.
 */
package app.course.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prinovik.vide.learn.course.metadata.BaseCourseMetadata;
import com.eldatia.basic.view.recyclerview.VerticalLinearLayoutWidthMatchParentRV;

import java.util.concurrent.ConcurrentHashMap;

import adapter.ItemViewBinder;
import adapter.SimpleRecyclerViewAdapter;
import app.base.BasicCommonFragment;
import app.course.card.CautionCard;
import app.course.card.CodeBlockCard;
import coursecard.ConclusionCard;
import app.course.card.CourseCardBase;
import app.course.card.EmptyCourseCard;
import coursecard.ImageCard;
import coursecard.ListCard;
import coursecard.MediaCard;
import coursecard.QuizCard;
import coursecard.ReferenceCard;
import coursecard.SummaryCard;
import coursecard.TableCard;
import coursecard.TextCard;
import app.loading.LoadFailedType;
import app.loading.LoadingUiType;
import section.Page;
import section.Section;
import section.SectionRegistry;
import support.Checks;
import app.util.CommonUtils;

/**
 * 封装了加载 {@link Section} 的逻辑
 */
public abstract class CourseSectionBaseFragment extends BasicCommonFragment {
    /**
     * Stays -1 when onCreate finds neither arguments nor saved state; with a bundle that lacks the
     * key, getInt gives 0 instead.
     */
    public int sectionId = -1;
    public int contentIndex = -1;
    public final CourseSectionAdapter sectionAdapter = new CourseSectionAdapter();
    public PageChangeListener sectionFinishListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments win over saved state; saved state is read only when no arguments were set.
        if (bundle == null) {
            bundle = savedInstanceState;
        }
        this.sectionId = bundle == null ? -1 : bundle.getInt("local_section_id");
        this.contentIndex = bundle == null ? -1 : bundle.getInt("page_content_index");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getCourseSectionRecyclerView().setAdapter(sectionAdapter);
        this.loadSectionContent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading again on every resume shows the page as the registry holds it now, so the first
        // show loads twice: once from onViewCreated and once here.
        this.loadSectionContent();
    }

    public final void loadSectionContent() {
        LoadingUiType loadingType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        LoadFailedType errorType = LoadFailedType.DATA_ERROR;
        // The progress view is started before the lookup, and either refreshLoading or
        // showLoadFailed follows it.
        startProgressLoading();
        ConcurrentHashMap<Integer, Section> sections = SectionRegistry.sections;
        Section section = (SectionRegistry.sections.get(this.sectionId));
        Page page = null;
        // The index must lie in 0 to pageCount-1; for a section of 3 pages, index 3 or -1 leaves
        // page null and shows the load failure.
        if (section != null && this.contentIndex >= 0 && this.contentIndex < section.getPageCount()) {
            page = section.getPage(this.contentIndex);
        }
        // A page that exists but has no valid content also gets the DATA_ERROR failure view with
        // the progress view at the top.
        if (page != null && page.hasValidContent()) {
            this.sectionAdapter.setData(true, page.items);
            refreshLoading();
        } else {
            showLoadFailed(loadingType, errorType);
        }
    }

    public abstract VerticalLinearLayoutWidthMatchParentRV getCourseSectionRecyclerView();

    /**
     * The default only checks data; subclasses override it to fill the card built for the item's
     * view type.
     */
    public void bindMetadataItem(SimpleRecyclerViewAdapter.SimpleViewHolder holder, BaseCourseMetadata data, int position) {
        Checks.checkNotNullParameter("data", data);
    }

    public final class CourseSectionAdapter extends SimpleRecyclerViewAdapter {
        @Override
        public final int getItemViewType(int position) {
            BaseCourseMetadata data = (BaseCourseMetadata) this.getItem(position);
            // A null item or a null viewType gives type 0, which createItemView turns into an
            // EmptyCourseCard.
            Integer viewType = data != null ? data.viewType : null;
            return viewType == null ? 0 : viewType;
        }

        @Override
        public final void onBindItem(SimpleRecyclerViewAdapter.SimpleViewHolder holder, Object item, int position) {
            BaseCourseMetadata data = (BaseCourseMetadata) item;
            // Null items are skipped, so bindMetadataItem always gets non-null data.
            if (data != null) {
                bindMetadataItem(holder, data, position);
            }
        }

        @Override
        public final ItemViewBinder createItemView(int viewType, RecyclerView parent) {
            Checks.checkNotNullParameter("parent", parent);
            Context context = parent.getContext();
            Checks.checkNotNullExpressionValue("parent.context", context);
            CommonUtils.checkMainThread();
            CourseCardBase card;
            // Types 1 to 11 each map to one card class; 0 and any other value fall to
            // EmptyCourseCard, so an unknown type still gets a view.
            switch(viewType) {
                case 1:
                    card = new TextCard(context);
                    break;
                case 2:
                    card = new ImageCard(context);
                    break;
                case 3:
                    card = new ListCard(context);
                    break;
                case 4:
                    card = new CodeBlockCard(context);
                    break;
                case 5:
                    card = new CautionCard(context);
                    break;
                case 6:
                    card = new TableCard(context);
                    break;
                case 7:
                    card = new QuizCard(context);
                    break;
                case 8:
                    card = new SummaryCard(context);
                    break;
                case 9:
                    card = new ConclusionCard(context);
                    break;
                case 10:
                    card = new ReferenceCard(context);
                    break;
                case 11:
                    card = new MediaCard(context);
                    break;
                default:
                    card = new EmptyCourseCard(context);
            }

            // The card's content view is added before the card goes to the adapter.
            card.addContentView();
            return card;
        }
    }
}
