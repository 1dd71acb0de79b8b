/*
 * Turns the combined detail object of each candidate into the category-specific detail object
 * after the response has been read into ImageRecognitionResultData. It walks the candidate list,
 * reads each candidate's category string and copies the matching subset of fields into a new typed
 * detail object. The result object is changed in place and returned, so this must run after the
 * work data has been filled.
 */
package jp.ne.jalraro.smt.dev.imagerecognition.data;

import java.util.List;

import jp.ne.jalraro.smt.dev.imagerecognition.constants.Recog;

/**
 * 画像認識結果詳細関連データのうち、カテゴリ毎のデータ小分けに対応するユーティリティクラス
 *
 * SDK内部でのみの使用想定。
 */
public class ConvertDetailData {

    /**
     * 画像認識結果詳細のデータを小分けにする。<br>
     * 画像認識結果詳細のデータ管理は以下のような形になっている。<br>
     * 　・画像認識結果(ImageRecognitionResultData)<br>
     * 　　→候補データ(ImageRecognitionCandidateData)<br>
     * 　　　→詳細データ(ImageRecognitionDetailData)<br>
     *
     * しかし、detailの階層が異なるため正常に返却されるはずのデータをMapperが取得してくれない。<br>
     * そこで、これを小分けにする必要がある。<br>
     *
     * 具体的には、応答は以下の通りになっている。<br>
     * detail{詳細}<br>
     * detail{本用詳細}<br>
     * detail{CD・Music用詳細}<br>
     * detail{DVD・Videos用詳細}<br>
     * detail{ゲーム用詳細}<br>
     * detail{ソフトウェア用詳細}<br>
     * detail{食品・飲料用詳細}<br>
     * となっているため、これを各カテゴリ毎に意味のある詳細の重複データ(ImageRecognitionDetailWorkData)を
     * 詳細データ(ImageRecognitionDetailData)にするように修正する。<br>
     *
     * @param data 画像認識結果データ
     * @return 詳細データを修正した画像認識結果データ
     */
    public static ImageRecognitionResultData convert(final ImageRecognitionResultData data) {
        // The argument must not be null, since its list is read without a check.
        List<ImageRecognitionCandidateData> candidateList = data.getCandidateDataList();

        if (null == candidateList) {
            // With no candidate list there is nothing to convert, so the input comes back
            // unchanged.
            return data;
        }

        // Candidates are handled independently; each one only gets its own detailData replaced.
        for (ImageRecognitionCandidateData candidate : candidateList) {
            // A candidate whose category matches a branch below must have work data, because its
            // getter is called without a null check.
            ImageRecognitionDetailWorkData detailWorkData = candidate.getDetailWorkData();
            String category = candidate.getCategory();

            // A null category is skipped, and a string that matches no branch, such as
            // "product-all", falls through every branch, so detailData keeps its previous value;
            // for example "cd" builds an ImageRecognitionCdDetailData from the work data.
            if (null == category) {
                continue;
            }else if (category.equals(Recog.BOOK.toString())) {
                // 本だった場合
                candidate.setDetailData(detailWorkData.getImageRecognitionBookDetailData());
            }else if (category.equals(Recog.CD.toString())) {
                // CDだった場合
                candidate.setDetailData(detailWorkData.getImageRecognitionCdDetailData());
            }else if (category.equals(Recog.DVD.toString())) {
                // DVDだった場合
                candidate.setDetailData(detailWorkData.getImageRecognitionDvdDetailData());
            }else if (category.equals(Recog.GAME.toString())) {
                // ゲームだった場合
                candidate.setDetailData(detailWorkData.getImageRecognitionGameDetailData());
            }else if (category.equals(Recog.SOFTWARE.toString())) {
                // ソフトウェアだった場合
                candidate.setDetailData(detailWorkData.getImageRecognitionSoftwareDetailData());
            }else if (category.equals(Recog.FOOD.toString())) {
                // 食品だった場合
                candidate.setDetailData(detailWorkData.getImageRecognitionFoodDetailData());
            }
        }
        // The same instance that was passed in is returned.
        return data;
    }
}
