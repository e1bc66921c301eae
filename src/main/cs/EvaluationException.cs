namespace beltebex
{
    public class EvaluationException : System.Exception
    {
        public EvaluationException() { }

        public EvaluationException(string message) : base(message) { }
    }
}
