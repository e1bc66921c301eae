using System.Diagnostics;

namespace beltebex
{
    public class EngineWrapper
    {
        private readonly string hostPath, scriptPath, initFn;

        public EngineWrapper(string hostPath, string scriptPath, string initFn)
        {
            this.hostPath = hostPath;
            this.scriptPath = scriptPath;
            this.initFn = initFn;
        }

        public string GetVersion() => Run("--version");

        public string Evaluate() => Run($"\"{scriptPath}\" {initFn}");

        private string Run(string arguments)
        {
            var info = new ProcessStartInfo(hostPath, arguments);
            info.UseShellExecute = false;
            info.RedirectStandardOutput = info.RedirectStandardError = true;
            using (var host = Process.Start(info))
            {
                var error = host.StandardError.ReadToEndAsync();
                string output = host.StandardOutput.ReadToEnd();
                host.WaitForExit();
                if (host.ExitCode != 0)
                    throw new EvaluationException(error.Result.Trim());
                return output.Trim();
            }
        }
    }
}
