/*
 * Supplies the canned texts of a chat bot: a two-language prompt, an eleven-item question menu in
 * Hindi or English, and two answer lists in the same order as those menus. In each list the first
 * six answers carry one of the links q1 to q6 and empty text, and the last five carry text and an
 * empty link. Every entry is tagged HINDI or ENGLISH. get_selected_number turns a user's reply
 * into a menu number that a caller can use to pick an answer.
 */
package com.mb.mbgames.chat.bot;

import java.util.ArrayList;

public class QuestionUtills {

    /**
     * Language tags stored on every answer entry; they match the option names offered by
     * select_language.
     */
    public static String HINDI = "Hindi";
    public static String ENGLISH = "English";

    /**
     * Both language lists use these as the answers to questions 1 to 6, so those answers are the
     * same resource whichever language is chosen.
     */
    public static String q1 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/a230a23d-8004-47da-b62e-e95e81f9fda5?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static String q2 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/d3856314-d35b-4866-9bc3-a57e1f975c4f?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static String q3 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/bd08920a-f202-4de2-9fdb-034a89c62beb?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static String q4 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/7e8e8e11-569a-4487-83ec-a5a24409becf?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static String q5 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/d29d96a5-ff9d-40d0-959f-11592da3dd6c?alt=media&token=YOUR_DOWNLOAD_TOKEN";
    public static String q6 = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot" +
            ".com/o/2fa0d414-6444-49ff-a119-16a373381c54?alt=media&token=YOUR_DOWNLOAD_TOKEN";


    /**
     * Offers options a and b; get_selected_number only accepts digits, so it does not handle these
     * reply letters.
     */
    public static String select_language() {
        return "Hi Thank you for connecting with us.\n\nPlease choose your preferred language by selecting option.\n\n" +
                "कृपया भाषा चुनने के लिए एक विकल्प चुनें\n" +
                "\n" +
                "a. Hindi \n" +
                "b. English";
    }

    /**
     * Lists the eleven questions in the same order as english_question; get_selected_number does
     * not accept 11, the number of the last item, Other.
     */
    public static String hindi_question(){
        return "\n" + " Please choose your Question. " +
                "\n\n 1. " + "कैसे खेलें?" +
                "\n\n" + "2. " + "मेरे वालेट में पैसे कैसे जोड़ें?" +
                "\n\n"+ "3. " + "विथड्राल कैसे करें?" +
                "\n\n" + "4- " + "नई आईडी कैसे रजिस्टर करें?" +
                "\n\n" + "5- " + "स्टारलाइन कैसे खेलें?" +
                "\n\n" + "6- " + "गेम रेट क्या है?" +
                "\n\n" + "7. " + "विथड्राल में कितना समय लगता है??" +
                "\n\n" + "8. "+ "खेलने की क्या लिमिट है?" +
                "\n\n" + "9. "+ "गेम खेलने का अंतिम समय क्या है?" +
                "\n\n" + "10. " + "क्या यह ऐप सुरक्षित है?" +
                "\n\n" + "11. " + "अन्य?" +
                "\n";
    }

    public static String english_question(){
        return "\n" + " Please choose your Question. " +
                "\n\n 1.How To Play?" +
                "\n\n" + "2. How To Add Money To My Wallet?" +
                "\n\n"+ "3. How To withdrwal?" +
                "\n\n" + "4. How To Rejister New Id?" +
                "\n\n" + "5. How To Play Starline?" +
                "\n\n" + "6. What Is the Game Rate?" +
                "\n\n" + "7. How Much Time It takes To withdrwal?" +
                "\n\n" + "8. What Is the limit Of playing?" +
                "\n\n" + "9. What Is The Last Time Of bidding?" +
                "\n\n" + "10. Is this App safe?" +
                "\n\n" + "11. Other?";
    }

    /**
     * Answer at zero-based index i belongs to menu item i + 1. For example, item 7 on withdrawal
     * time maps to index 6, the first text-only entry, and the last entry, for item 11, tells the
     * user they can now chat with admin.
     */
    public static ArrayList<QuestionModel> english_answer_list(){
        ArrayList<QuestionModel> model_array = new ArrayList<>();
        model_array.add(new QuestionModel(true,q1, "",ENGLISH));
        model_array.add(new QuestionModel(true,q2, "",ENGLISH));
        model_array.add(new QuestionModel(true,q3, "",ENGLISH));
        model_array.add(new QuestionModel(true,q4, "",ENGLISH));
        model_array.add(new QuestionModel(true,q5, "",ENGLISH));
        model_array.add(new QuestionModel(true,q6, "",ENGLISH));

        model_array.add(new QuestionModel(false,"", " Usually It Takes 4 Hours To Withdrwal But When Bank Server Problem Or any Other Issues it Takes 24 hours.",ENGLISH));
        model_array.add(new QuestionModel(false,"", " Here Is No Limit Of Playing.",ENGLISH));
        model_array.add(new QuestionModel(false,"", " You Can Bet 10 Minutes Before Result.",ENGLISH));
        model_array.add(new QuestionModel(false,"", " Yes It Is 100% Safe. And All Your Money Is Safe With Us. Do not Hesitate to play.",ENGLISH));
        model_array.add(new QuestionModel(false,"", " Now you can chat with admin",ENGLISH));

        return model_array;
    }

    /**
     * Same layout and links as english_answer_list, with the five text answers in Hindi and every
     * entry tagged HINDI.
     */
    public static ArrayList<QuestionModel> hindi_answer_list(){
        ArrayList<QuestionModel> model_array = new ArrayList<>();
        model_array.add(new QuestionModel(true,q1, "",HINDI));
        model_array.add(new QuestionModel(true,q2, "",HINDI));
        model_array.add(new QuestionModel(true,q3, "",HINDI));
        model_array.add(new QuestionModel(true,q4, "",HINDI));
        model_array.add(new QuestionModel(true,q5, "",HINDI));
        model_array.add(new QuestionModel(true,q6, "",HINDI));

        model_array.add(new QuestionModel(false,"", " आमतौर पर विथड्राल में 4 घंटे लगते हैं लेकिन जब बैंक सर्वर की समस्या या कोई अन्य समस्या होती है तो इसे 24 घंटे लगते हैं।", HINDI));
        model_array.add(new QuestionModel(false,"", " यहां खेलने की कोई सीमा नहीं है।",HINDI));
        model_array.add(new QuestionModel(false,"", " आप रिजल्ट आने से 10 मिनट पहले गेम खेल सकते हैं।",HINDI));
        model_array.add(new QuestionModel(false,"", " हाँ यह 100% सुरक्षित है। और आपके सभी पैसे हमारे साथ सुरक्षित हैं। खेलने के लिए संकोच मत करो।",HINDI));
        model_array.add(new QuestionModel(false,"", " अब आप किसी एडमिन से चैट कर सकते हैं",HINDI));

        return model_array;
    }

    /**
     * Returns its input unchanged when it is exactly one of "1" to "10", and the empty string
     * otherwise. For example, "7" gives "7", while "11", " 7" or "a" give "", since the match is
     * exact with no trimming. A null argument throws NullPointerException, as any switch on a null
     * String does.
     */
    public static String get_selected_number(String text){
        String selection = "";

        switch (text){
            case "1":
                selection = "1";
                break;

            case "2":
                selection = "2";
                break;

            case "3":
                selection = "3";
                break;

            case "4":

                selection = "4";
                break;

            case "5":

                selection = "5";
                break;

            case "6":

                selection = "6";
                break;

            case "7":

                selection = "7";
                break;

            case "8":

                selection = "8";
                break;

            case "9":

                selection = "9";
                break;

            case "10":

                selection = "10";
                break;
        }

        return selection;

    }
}
