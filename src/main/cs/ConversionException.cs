namespace beltebex
{
    public class ConversionException : System.SystemException
    {
        public ConversionException() { }

        public ConversionException(string message) : base(message) { }
    }
}
