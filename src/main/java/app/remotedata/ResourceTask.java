package app.remotedata;

import log.Logger;

import com.tencent.mmkv.MMKV;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.CountDownLatch;

import app.util.FileUtils;
import app.util.JsonParser;

import page.load.core.f0_2;
import page.load.core.j0_2;
import page.load.core.k_2;
import page.load.core.o;

import o9.i1_2;
import o9.q0_2;

import y9.a0_2;
import y9.t_2;
import kotlin.jvm.internal.Ref;

/**
 * taskType 0 loads one data item from its info. Any other value runs the annotation step. The five
 * arguments are cast per case.
 */
public final class ResourceTask implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * taskType comes last here, unlike UiTask.
     */
    public ResourceTask(Object first, Object second, Object third, Object fourth, Object fifth, int taskType) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        t_2.c_2 position;
        t_2.c_2 previousPosition;
        int type = this.taskType;
        Object obj = null;
        switch (type) {
            case 0:
                Ref.ObjectRef loadedDataItem = (Ref.ObjectRef) this.first;
                StaticResourceManager staticResourceManager = (StaticResourceManager) this.second;
                DataItemInfo dataItemInfo = (DataItemInfo) this.third;
                LoadListener loadListener = (LoadListener) this.fourth;
                CountDownLatch countDownLatch = (CountDownLatch) this.fifth;
                Intrinsics.checkNotNullParameter(loadedDataItem, "$loadedDataItem");
                Intrinsics.checkNotNullParameter(staticResourceManager, "this$0");
                Intrinsics.checkNotNullParameter(dataItemInfo, "$dataItemInfo");
                Intrinsics.checkNotNullParameter(countDownLatch, "$dataLoadCountDownLatch");
                Logger.debug("SingleStaticResourceManager", "syncLoadSingleDataItem() called with: dataItemInfo = " + dataItemInfo + ", loadListener = " + loadListener);

                try {
                    // 刚下载的或标记需要解包的，按校验结果重新判断是否需要解包。
                    if (dataItemInfo.downloaded || dataItemInfo.needUnpackage) {
                        dataItemInfo.needUnpackage = !staticResourceManager.isValidDataItemInfo(dataItemInfo);
                    }
                    // A null result leaves loadedDataItem.d null, and that null is still cached
                    // and counted down.
                    LoadedData createDataFromInfo = staticResourceManager.createDataFromInfo(dataItemInfo);
                    if (createDataFromInfo != null) {
                        createDataFromInfo.dataId = dataItemInfo.dataId;
                    }
                    obj = createDataFromInfo;
                } catch (Throwable throwable) {
                    if (loadListener != null) {
                        loadListener.onLoadFailed(dataItemInfo, throwable);
                    }
                }
                loadedDataItem.element = obj;
                // This applies only when a fresh download produced data. The old file is deleted
                // and the infos are compared before cachedInfo is replaced below, which is why
                // this must come first.
                if (obj != null && dataItemInfo.downloaded) {
                    if (staticResourceManager.cachedInfo != null) {
                        DataItemInfo dataItemInfo2 = staticResourceManager.cachedInfo;
                        Intrinsics.checkNotNull(dataItemInfo2);
                        FileUtils.deleteFile(dataItemInfo2.dataFileLocalPath);
                        DataItemInfo dataItemInfo3 = staticResourceManager.cachedInfo;
                        Intrinsics.checkNotNull(dataItemInfo3);
                        staticResourceManager.compareInfos(dataItemInfo3, dataItemInfo);
                    }
                }
                // Cleared so a later load does not treat the item as freshly downloaded. The field
                // is transient and is not in the stored JSON.
                dataItemInfo.downloaded = false;
                staticResourceManager.cachedInfo = dataItemInfo;
                staticResourceManager.cachedData = (LoadedData) loadedDataItem.element;
                staticResourceManager.setNeedUpdate(false);
                MMKV mmkv = staticResourceManager.kvStore;
                if (mmkv != null) {
                    mmkv.putString("local_data_item_info_json", JsonParser.INSTANCE.toJson(dataItemInfo));
                }
                // This comes last, so a thread waiting on the latch sees the updated cache and
                // store. It is skipped if anything after the try block throws.
                countDownLatch.countDown();
                return;
            default:
                o9.h handler = (o9.h) this.first;
                f0_2 target = (f0_2) this.second;
                i1_2 context = (i1_2) this.third;
                position = (t_2.c_2) this.fourth;
                a0_2 annotationList = (a0_2) this.fifth;
                handler.getClass();
                y9.d.c(target.a == n9.n_2.a_2.PCK || (target.h_3 != null && target.h_3.a == j0_2.g));
                dd.h previousSource = handler.f.i(context.g.g);
                // The current position and source are saved here and restored in finally.
                previousPosition = handler.d_3.a;
                if (position != null) {
                    k_2 positionHolder = handler.d_3;
                    positionHolder.a = position;
                } else {
                    // A null position is replaced with k_2.d_3 for the duration of the call.
                    handler.d_3.a = k_2.d_3;
                }
                o previousValue = null;
                // o_2 is swapped only when no position was given. obj records the old value for
                // the restore.
                if (position == null) {
                    q0_2 q0 = handler.b;
                    o newValue = handler.e;
                    previousValue = q0.o_2;
                    q0.o_2 = newValue;
                    obj = previousValue;
                }
                try {
                    boolean alreadyAnnotated = false;
                    if (target.h_3 != null) {
                        a0_2 existing = target.h_3.a;
                        alreadyAnnotated = existing != j0_2.f && existing != j0_2.g && !existing.isEmpty();
                    }
                    // The "already.annotated" error is reported only when the target already has a
                    // non-empty annotation list.
                    if (alreadyAnnotated && annotationList.i()) {
                        handler.f.a(((x9.f_2.b_2) annotationList.d_3).d_3, new t_2.e_2("compiler", "already.annotated", n9.n_2.b(target), target));
                    }
                    handler.b(target, annotationList, context, false, false);
                    return;
                } finally {
                    // Runs even when b throws, undoing the swaps made above.
                    if (obj != null) {
                        handler.b.o_2 = previousValue;
                    }
                    handler.d_3.a = previousPosition;
                    handler.f.i(previousSource);
                }
        }
    }
}
