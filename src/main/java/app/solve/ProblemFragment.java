/*
 * Serves as the base fragment for problem pages. onLoadingInit resolves problemId and looks up the
 * Problem in ProblemRegistry; a miss calls handleInvalidProblem, which subclasses may override.
 */
package app.solve;

import android.os.Bundle;

import com.prinovik.cppcoding.R;
import com.prinovik.vide.problem_judge.problem.Problem;

import app.base.BasicCommonFragment;
import app.loading.LoadFailedType;
import app.problem.ProblemRegistry;
import app.util.ToastUtils2;

/**
 * 为题目布局的基类片段
 * */
public class ProblemFragment extends BasicCommonFragment {
    // 该片段显示的题目id（-1表示题号无效）
    public int problemId = -1;
    // 该片段显示的题目（为null表示题号无效）
    public Problem problem;

    @Override
    public void onLoadingInit(Bundle savedInstanceState) {
        // getInt returns a primitive, so this value is null only when there is no arguments
        // bundle. If a bundle exists without problem_id, the result is -1 and saved state is never
        // consulted.
        Integer problemIdValue = getArguments() == null ? null :
                getArguments().getInt(
                        "problem_id",
                        -1);
        // 获取该片段的问题id
        problemId =
                problemIdValue == null
                        // 为null说明片段的创建参数没有设置，就为该片段设置默认的题号（-1）
                        ? (savedInstanceState == null
                        ? -1
                        // 尝试从保存的实例状态中恢复问题id
                        : savedInstanceState.getInt("problem_id", -1))
                        // 不为null说明已设置该片段的问题id
                        : problemIdValue;
        // 根据问题id从问题容器中获取对应的问题对象
        problem = (Problem) ProblemRegistry.problemMap.get(problemId);
        // 对象无效时进行处理
        if (problem == null) {
            // Called when the ID is -1 or absent from the registry.
            handleInvalidProblem();
        }
    }


    /**
     * 处理题目无效的情况
     */
    public void handleInvalidProblem() {
        // Default handling shows a toast and switches the page to the DATA_ERROR failed state.
        ToastUtils2.showToastResId(R.string.problem_invalid);
        showFailed(LoadFailedType.DATA_ERROR);
    }
}
