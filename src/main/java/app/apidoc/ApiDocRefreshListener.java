/*
 * Used by ApiDocCache.loadApiDocs when the list has to be fetched first. Whether the list loads or
 * fails, it asks ApiDocCache to refresh the given language's repository with the stored refresh
 * flag.
 */
package app.apidoc;

import common.AppUtils;
import app.interpreter.CompilerLanguage;
import app.loading.LoadFailedType;

/**
 * 文档列表加载结束（成功或失败）后，通过
 * {@link ApiDocRepository.ApiDocCache#notifyCacheUpdated(CompilerLanguage, boolean)}
 * 刷新对应语言的文档
 */
public final class ApiDocRefreshListener implements ApiDocRepository.ApiDocLoadListener {

    public final CompilerLanguage language;
    public final boolean refresh;

    public ApiDocRefreshListener(CompilerLanguage compilerLanguage, boolean refresh) {
        this.language = compilerLanguage;
        this.refresh = refresh;
    }

    @Override
    public final void onLoadError(LoadFailedType loadFailedType) {
        ApiDocRepository.ApiDocCache.notifyCacheUpdated(this.language, this.refresh);
    }

    @Override
    public final void onLoadSuccess(ApiDocList apiDocListItem) {
        AppUtils.checkNotNullParameter("apiDocListItem", apiDocListItem);
        ApiDocRepository.ApiDocCache.notifyCacheUpdated(this.language, this.refresh);
    }
}
