/*
 * Operate-button listener bound to one SectionProblemFragment. A page-finish click reports the
 * fragment's section id and content index. A submit click grades userAnswer against the problem
 * metadata's correct answer, shows a pass or fail tip and icon, and slides in the result view.
 * That view's end listener then switches the button to page-finish or try-again. Try-again needs
 * no work here, because TryAgainClickListener resets the button itself.
 */
package app.course.fragment;

import android.view.View;

import anim.AnimatorEndListener;
import com.prinovik.cppcoding.R;
import com.prinovik.vide.learn.course.metadata.BaseProblemMetadata;
import com.prinovik.vide.learn.course.show.SectionProblemCheckView;

import random.RandomPicker;
import app.res.ResourceUtils;

public final class ProblemCheckListener implements SectionProblemCheckView.OperateBtnClickListener {
    public final SectionProblemFragment fragment;

    public ProblemCheckListener(SectionProblemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageFinishClick(View view) {
        SectionProblemFragment sectionProblemFragment = this.fragment;
        PageChangeListener pageChangeListener = sectionProblemFragment.sectionFinishListener;
        // With no sectionFinishListener, finishing the page has no effect.
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(sectionProblemFragment.sectionId, sectionProblemFragment.contentIndex);
        }
    }

    @Override
    public final void onTryAgainClick(View view) {
    }

    @Override
    public final void onSubmitClick(View view) {
        boolean checkAnswer;
        SectionProblemFragment sectionProblemFragment = this.fragment;
        BaseProblemMetadata<Object> baseProblemMetadata = sectionProblemFragment.problemMetadata;
        // Without problem metadata, submit does nothing at all.
        if (baseProblemMetadata != null) {
            Object userAnswer = sectionProblemFragment.userAnswer;
            Object correctAnswer = baseProblemMetadata.getCorrectAnswer();
            if (correctAnswer != null) {
                BaseProblemMetadata.AnswerCallback answerCallback = baseProblemMetadata.answerCallback;
                // This first check only gates what follows. It passes when there is no correct
                // answer or no callback; otherwise callback.check decides. If it fails, nothing is
                // shown.
                checkAnswer = answerCallback == null ? true : answerCallback.check(userAnswer, correctAnswer);
            } else {
                checkAnswer = true;
            }
            if (checkAnswer) {
                SectionProblemFragment checkedFragment = this.fragment;
                SectionProblemCheckView sectionProblemCheckView = checkedFragment.checkView;
                boolean checkAnswer2 = true;
                // A null user answer always counts as wrong, whatever the metadata says.
                if (checkedFragment.userAnswer != null) {
                    BaseProblemMetadata<Object> baseProblemMetadata2 = checkedFragment.problemMetadata;
                    Object currentAnswer = this.fragment.userAnswer;
                    Object correctAnswer2 = baseProblemMetadata2.getCorrectAnswer();
                    // With no correct answer, checkAnswer2 stays true, so the answer is shown as
                    // passed.
                    if (correctAnswer2 != null) {
                        // Grading uses the metadata's checkAnswer, and the result is then reported
                        // through the callback's onResult.
                        checkAnswer2 = baseProblemMetadata2.checkAnswer(currentAnswer, correctAnswer2);
                        BaseProblemMetadata.AnswerCallback resultCallback = baseProblemMetadata2.answerCallback;
                        if (resultCallback != null) {
                            resultCallback.onResult(currentAnswer, correctAnswer2, checkAnswer2);
                        }
                    }
                } else {
                    checkAnswer2 = false;
                }
                AnimatorEndListener animListener;
                if (checkAnswer2) {
                    sectionProblemCheckView.answerResultTipsView.setText(SectionProblemTips.passedTips);
                    sectionProblemCheckView.answerResultIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_course_problem_answer_correct));
                    animListener = new PageFinishAnimListener(sectionProblemCheckView);
                } else {
                    RandomPicker.RandomPickerCompanion companion2 = RandomPicker.DEFAULT;
                    String[] strArr = SectionProblemTips.notPassTips;
                    // The fail tip index comes from RandomPicker.DEFAULT, with the tips array
                    // length as the bound.
                    int tipsIndex = companion2.nextInt(strArr.length);
                    sectionProblemCheckView.answerResultTipsView.setText(strArr[tipsIndex]);
                    sectionProblemCheckView.answerResultIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_course_problem_answer_wrong));
                    animListener = new TryAgainAnimListener(sectionProblemCheckView);
                }
                // The result view slides in over 200 ms, and the chosen listener changes the
                // button only when the animation ends.
                sectionProblemCheckView.answerResultView.showWithTopToBottomAnimation(200L, animListener);
                return;
            }
            return;
        }
    }
}
