/*
 * Turns the outcome of loading a section into activity state. It reads the course id and section
 * index from the activity when asked. It shows a failure view on error or when the section has no
 * pages. Otherwise it shows content and hands the section to a UiTask.
 */
package app.course.fragment;

import com.prinovik.vide.learn.course.show.CourseSectionContentShowActivity;

import app.config.Dimens;
import app.loading.LoadFailedType;
import app.loading.LoadingUiType;
import logging.Logger;
import network.ErrorType;
import app.remotedata.UiTask;
import section.Section;
import section.SectionCallback;
import support.Checks;
import app.util.CommonUtils;

/**
 * course section 资源加载的回调，监听加载 {@link Section} 的结果
 */
public final class CourseSectionContentLoadCallback implements SectionCallback {
    public final CourseSectionContentShowActivity activity;

    public CourseSectionContentLoadCallback(CourseSectionContentShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getSectionIndex() {
        return this.activity.sectionIndex;
    }

    @Override
    public final int getCourseId() {
        return this.activity.courseId;
    }

    @Override
    public final void onError(ErrorType errorType, Throwable e) {
        Checks.checkNotNullParameter("exception", e);
        LoadingUiType uiType = LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE;
        LoadFailedType errorTypeLoadFailed;
        // With no errorType the failure is shown as DATA_ERROR; any other value is logged and then
        // mapped by Dimens.toLoadFailedType.
        if (errorType == null) {
            errorTypeLoadFailed = LoadFailedType.DATA_ERROR;
        } else {
            Logger.debug("NetworkErrorToLoadFailed", Checks.stringPlus("networkErrorToLoadFailed() called with: errorType = ", errorType));
            errorTypeLoadFailed = Dimens.toLoadFailedType(errorType);
        }
        this.activity.showLoadFailed(uiType, errorTypeLoadFailed);
    }

    @Override
    public final void onSuccess(Section section) {
        // A section whose page count is 0 or less counts as failed, with the same DATA_ERROR view
        // at the top.
        boolean isEmpty = section.getPageCount() <= 0;
        if (isEmpty) {
            this.activity.showLoadFailed(LoadingUiType.PROGRESS_VIEW_AT_TOP_TYPE, LoadFailedType.DATA_ERROR);
        } else {
            this.activity.showContent();
            final CourseSectionContentShowActivity activity = this.activity;
            // Content is shown first, then the section and activity go to a UiTask posted with no
            // delay.
            CommonUtils.postDelayed(new UiTask(3, section, activity), 0);
        }
    }
}
