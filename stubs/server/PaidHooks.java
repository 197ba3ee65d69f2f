package server;

import server.ContentServer.Json;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Computed answers of the paid test series' endpoints (host key gk_paid) for the content server
 * stand-in. Results posted to save-user-test-result-advnv2 are stored; a user's first result of a
 * paper counts globally, and the global result, ranks, leaderboard, comparison with the topper and
 * the user's attempted tests are computed from the stored first results, scored against the tests
 * of download-mock-test-v2.json as the app scores them. Whether a user bought a package is the
 * stored record {user_id, package_id} of "purchase": none unless a test adds one; only free tests
 * (price 0) download without it. The user's orders (get-user-order-history, never a paid one)
 * come newest first, a page of ORDER_PAGE after the order id asked for; the bought packages
 * (get-my-packages) are the packages of the user's purchase records.
 */
final class PaidHooks {

    static final String RESULTS = "save-user-test-result-advnv2";
    static final String PURCHASES = "purchase";
    static final int ORDER_PAGE = 2;

    private PaidHooks() {
    }

    static void add(ContentServer server) {
        server.addHook("get-home-page-data-by-ids", (params, s) -> {
            Map<String, Object> home = map(s.readData("get-home-page-data"));
            List<String> ids = List.of(params.getOrDefault("ids", "").replace(" ", "").split(","));
            list(home.get("sectionDataList")).removeIf(section -> !ids.contains(text(map(section).get("id"))));
            return home;
        });
        server.addHook("get-exam-data-by-id", (params, s) -> {
            Map<String, Object> exams = map(s.readData("get-exam-data-by-id"));
            exams.put("data", find(exams.get("data"), "id", params.get("id")));
            return exams;
        });
        server.addHook("get-package-details-v3", (params, s) -> {
            Map<String, Object> info = map(find(map(s.readData("get-package-details-v3")).get("data"), "id", params.get("id")));
            if (info != null) {
                List<Object> attempted = new ArrayList<>();
                for (Map<String, Object> result : firstResults(s, null, params.get("user_id"))) {
                    attempted.add(map(Json.parse(text(result.get("data")))).get("mockId"));
                }
                info.put("user_attempted_tests", attempted);
            }
            return info;
        });
        server.addHook("download-mock-test-v2", (params, s) -> {
            Map<String, Object> mock = map(find(map(s.readData("download-mock-test-v2")).get("data"), "id", params.get("id")));
            boolean allowed = mock != null && (price(s, params.get("id")) == 0 || isBought(s, params.get("user_id"), text(mock.get("packageId"))));
            return allowed ? Json.map("status", true, "paidMockTest", mock.get("paidMockTest")) : Json.map("status", false);
        });
        server.addHook(RESULTS, (params, s) -> {
            String mockId = text(map(Json.parse(params.get("data"))).get("mockId"));
            int earlier = firstResults(s, mockId, params.get("user_id")).size();
            Map<String, Object> record = new LinkedHashMap<>(params);
            record.put("updated_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            List<Map<String, Object>> stored = s.stored(RESULTS);
            synchronized (stored) {
                stored.add(record);
            }
            return Json.map("haveAlreadyAttempted", earlier);
        });
        server.addHook("get-my-mocktest", (params, s) -> {
            List<Object> tests = new ArrayList<>();
            for (Map<String, Object> result : firstResults(s, null, params.get("user_id"))) {
                Map<String, Object> data = map(Json.parse(text(result.get("data"))));
                tests.add(Json.map("id", data.get("mockId"), "packageId", result.get("package_id"),
                        "packageTitle", data.get("packageTitle"), "title", data.get("title"), "updatedAt", result.get("updated_at")));
            }
            return tests;
        });
        server.addHook("get-user-order-history", (params, s) -> {
            double before = number(params.get("id"));
            List<Object> page = new ArrayList<>();
            for (Object order : list(s.readData("get-user-order-history"))) {
                if (text(map(order).get("user_id")).equals(params.get("user_id")) && (before == 0 || number(map(order).get("id")) < before)
                        && page.size() < ORDER_PAGE) {
                    page.add(order);
                }
            }
            return page;
        });
        server.addHook("get-my-packages", (params, s) -> {
            List<Object> packages = new ArrayList<>();
            for (Object info : list(map(s.readData("get-package-details-v3")).get("data"))) {
                if (isBought(s, params.get("user_id"), text(map(info).get("id")))) {
                    packages.add(info);
                }
            }
            return Json.map("packages", packages, "imagePath", s.getBaseUrl() + "images/");
        });
        server.addHook("get-result-by-user-and-paper-id-advnv2", (params, s) -> globalResult(s, params.get("paper_id"), params.get("user_id")));
        server.addHook("get-leaderboard-data", (params, s) -> leaderboard(s, params.get("paper_id"), params.get("user_id")));
        server.addHook("get-leaderboard-compare-v2", (params, s) -> compare(s, params.get("paper_id"), params.get("user_id"), params.get("type")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Object>) value;
    }

    private static String text(Object value) {
        return value instanceof Double && (Double) value == Math.floor((Double) value) ? String.valueOf(((Double) value).longValue()) : Json.text(value);
    }

    private static double number(Object value) {
        try {
            return Double.parseDouble(text(value).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static Object find(Object records, String field, String value) {
        for (Object record : list(records)) {
            if (text(map(record).get(field)).equals(value)) {
                return record;
            }
        }
        return null;
    }

    private static int price(ContentServer server, String mockId) throws Exception {
        for (Object info : list(map(server.readData("get-package-details-v3")).get("data"))) {
            Object mock = find(map(info).get("mock_tests"), "id", mockId);
            if (mock != null) {
                return (int) number(map(mock).get("price"));
            }
        }
        return 0;
    }

    private static boolean isBought(ContentServer server, String userId, String packageId) {
        for (Map<String, Object> purchase : new ArrayList<>(server.stored(PURCHASES))) {
            if (text(purchase.get("user_id")).equals(userId) && text(purchase.get("package_id")).equals(packageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each user's first stored result of the paper (any paper when null), oldest first; only the
     * user's when userId is not null.
     */
    private static List<Map<String, Object>> firstResults(ContentServer server, String mockId, String userId) {
        List<Map<String, Object>> first = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> result : new ArrayList<>(server.stored(RESULTS))) {
            String paper = text(map(Json.parse(text(result.get("data")))).get("mockId"));
            String key = result.get("user_id") + "/" + paper;
            if ((mockId == null || paper.equals(mockId)) && (userId == null || userId.equals(result.get("user_id"))) && !seen.contains(key)) {
                seen.add(key);
                first.add(result);
            }
        }
        return first;
    }

    /**
     * One user's scored result: per section [score, correct, wrong, unattempted], and totals.
     */
    private static final class Score {
        String userId;
        String rawData;
        double score;
        double maxMarks;
        int correct;
        int wrong;
        int unattempted;
        double time;
        List<Map<String, Object>> sections = new ArrayList<>();
        List<Double> sectionScores = new ArrayList<>();
    }

    private static List<Score> scores(ContentServer server, String mockId) throws Exception {
        Map<String, Object> test = map(map(find(map(server.readData("download-mock-test-v2")).get("data"), "id", mockId)).get("paidMockTest"));
        List<Score> scores = new ArrayList<>();
        for (Map<String, Object> stored : firstResults(server, mockId, null)) {
            Score score = new Score();
            score.userId = text(stored.get("user_id"));
            score.rawData = text(stored.get("data"));
            List<Object> answers = list(map(Json.parse(score.rawData)).get("paidMockTestResults"));
            for (int i = 0; i < answers.size(); i++) {
                Map<String, Object> section = map(test.get("cat" + (i + 1)));
                double sectionScore = 0;
                List<Object> questions = list(section.get("paidQuestions"));
                List<Object> sectionAnswers = list(answers.get(i));
                for (int j = 0; j < sectionAnswers.size() && j < questions.size(); j++) {
                    Map<String, Object> answer = map(sectionAnswers.get(j));
                    Map<String, Object> question = map(questions.get(j));
                    score.time += number(answer.get("timeTaken"));
                    Boolean right = isRight(question, answer);
                    if (right == null) {
                        score.unattempted++;
                    } else if (right) {
                        score.correct++;
                        sectionScore += number(question.get("questMarks"));
                    } else {
                        score.wrong++;
                        sectionScore -= number(question.get("questNegitive"));
                    }
                }
                Map<String, Object> cat = new LinkedHashMap<>(section);
                cat.remove("paidQuestions");
                score.sections.add(cat);
                score.sectionScores.add(sectionScore);
                score.score += sectionScore;
                score.maxMarks += number(section.get("testMarkes"));
            }
            scores.add(score);
        }
        return scores;
    }

    /**
     * @return true right, false wrong, null not answered (the app's rules per question type)
     */
    private static Boolean isRight(Map<String, Object> question, Map<String, Object> answer) {
        int status = (int) number(answer.get("status"));
        int type = (int) number(question.get("questType"));
        if (status >= 20) {
            return null;
        } else if (type == 1) {
            return status <= 5 ? status == (int) number(answer.get("actualAns")) : null;
        }
        String given = text(answer.get(type == 3 ? "multi_mcq_answer" : "subjective_answer")).trim();
        String right = text(question.get(type == 3 ? "multiMcqAnswer" : "subjectiveAnswerEng")).trim();
        if (given.isEmpty() || given.equals("null") || right.isEmpty()) {
            return null;
        } else if (type == 3) {
            return given.equalsIgnoreCase(right);
        }
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(4);
        try {
            return format.format(Float.parseFloat(given)).equals(format.format(Float.parseFloat(right)));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static int rank(List<Score> scores, Score mine, int section) {
        int rank = 1;
        for (Score other : scores) {
            double theirs = section < 0 ? other.score : other.sectionScores.get(section);
            if (theirs > (section < 0 ? mine.score : mine.sectionScores.get(section))) {
                rank++;
            }
        }
        return rank;
    }

    private static Score find(List<Score> scores, String userId) {
        for (Score score : scores) {
            if (score.userId.equals(userId)) {
                return score;
            }
        }
        return null;
    }

    private static String format(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    private static Object globalResult(ContentServer server, String mockId, String userId) throws Exception {
        List<Score> scores = scores(server, mockId);
        Score mine = find(scores, userId);
        if (mine == null) {
            return Json.map("status", "error", "message", "no result");
        }
        int below = 0;
        double top = 0;
        double sum = 0;
        for (Score other : scores) {
            below += other.score < mine.score ? 1 : 0;
            top = Math.max(top, other.score);
            sum += other.score;
        }
        List<Object> sections = new ArrayList<>();
        for (int i = 0; i < mine.sections.size(); i++) {
            sections.add(Json.map("paidTestCat", mine.sections.get(i), "sectionRank", String.valueOf(rank(scores, mine, i)), "sectionStateRank", ""));
        }
        return Json.map("totalMarks", format(mine.score), "max_marks", format(mine.maxMarks),
                "percentile", format(100.0 * below / scores.size()), "userRank", String.valueOf(rank(scores, mine, -1)), "stateRank", "",
                "maxValue", format(top), "avgValue", format(sum / scores.size()),
                "correctAnswer", String.valueOf(mine.correct), "wrongAnswer", String.valueOf(mine.wrong),
                "unattemptQuestions", String.valueOf(mine.unattempted), "rawData", mine.rawData, "sectionResultBeen", sections);
    }

    private static Object leaderboard(ContentServer server, String mockId, String userId) throws Exception {
        List<Score> scores = scores(server, mockId);
        scores.sort(Comparator.comparingDouble((Score score) -> -score.score));
        List<Object> top = new ArrayList<>();
        List<Object> around = new ArrayList<>();
        Score mine = find(scores, userId);
        int myIndex = scores.indexOf(mine);
        for (int i = 0; i < scores.size(); i++) {
            Map<String, Object> user = Json.map("userId", Long.valueOf(scores.get(i).userId), "name", "",
                    "totalMarks", format(scores.get(i).score), "outOfMarks", format(scores.get(i).maxMarks));
            if (i < 3) {
                top.add(user);
            } else if (Math.abs(i - myIndex) <= 2) {
                around.add(user);
            }
        }
        return Json.map("topUsers", top, "usersRanking", around, "rank", mine == null ? 0 : rank(scores, mine, -1));
    }

    private static Object compare(ContentServer server, String mockId, String userId, String type) throws Exception {
        List<Score> scores = scores(server, mockId);
        Score mine = find(scores, userId);
        if (mine == null) {
            return Json.map("status", "error", "message", "no result");
        }
        double max = 0;
        double sum = 0;
        for (Score score : scores) {
            max = Math.max(max, measure(score, type));
            sum += measure(score, type);
        }
        return Json.map("userVal", measure(mine, type), "maxVal", max, "avgVal", format(sum / scores.size()), "topperImage", "");
    }

    private static double measure(Score score, String type) {
        switch (type) {
            case "accuracy":
                return score.correct + score.wrong == 0 ? 0 : 100.0 * score.correct / (score.correct + score.wrong);
            case "correct":
                return score.correct;
            case "attempt":
                return score.correct + score.wrong;
            case "incorrect":
                return score.wrong;
            case "time":
                return score.time;
            default:
                return score.score;
        }
    }
}
