import javax.microedition.midlet.MIDlet;

public final class SmsConfig {
   public String smsCode = "SMS_CODE_PLACEHOLDER";
   public String smsDest = "106000000";
   public String term = "";

   public SmsConfig(MIDlet midlet) {
      this.loadSettings(midlet);
   }

   /**
    * Defaults stay when a property is absent. Only SmsCode2 and SmsDest2 set fields, and Term is
    * stored as given without decoding.
    */
   private void loadSettings(MIDlet midlet) {
      String value;
      if((value = midlet.getAppProperty("SmsCode1")) != null) {
         StringDecoder.decode(value);
      }

      if((value = midlet.getAppProperty("SmsCode2")) != null) {
         this.smsCode = StringDecoder.decode(value);
      }

      if((value = midlet.getAppProperty("SmsDest1")) != null) {
         StringDecoder.decode(value);
      }

      if((value = midlet.getAppProperty("SmsDest2")) != null) {
         this.smsDest = StringDecoder.decode(value);
      }

      if((value = midlet.getAppProperty("Term")) != null) {
         this.term = value;
      }

   }
}
