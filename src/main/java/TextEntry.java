public final class TextEntry {
   public byte kind;
   public String label;
   public String value;

   private TextEntry(byte kind, byte unused, String label, String value) {
      this.kind = kind;
      this.label = label;
      this.value = value;
   }

   /**
    * The second argument and extra are ignored; only kind, label and value are kept.
    */
   public TextEntry(byte kind, byte unused, String label, String value, int extra) {
      this(kind, unused, label, value);
   }
}
